package app.fusion;

/**
 * A queue a consumer may drain directly; producers that never queue refuse offer.
 */
public interface FusableQueue {
    boolean offer(Object value);
}
