package app.bridge;

/**
 * A rate-limit counter: how many events were counted since its period started.
 */
public final class CounterEntry {
    public final long count;
    public final long startTime;

    public CounterEntry(long count, long startTime) {
        this.count = count;
        this.startTime = startTime;
    }

    public final long getCount() {
        return count;
    }

    public final long getStartTime() {
        return startTime;
    }
}
