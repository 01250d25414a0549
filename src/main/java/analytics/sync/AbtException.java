package analytics.sync;

/**
 * Thrown when an experiment can't be stored: no event store, or a record with missing or bad keys.
 */
public final class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
