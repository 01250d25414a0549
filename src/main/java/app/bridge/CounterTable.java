package app.bridge;

/**
 * The stored rate-limit state: the counter, or none before the first count.
 */
public final class CounterTable {
    public final CounterEntry counter;

    public CounterTable(CounterEntry counter) {
        this.counter = counter;
    }

    /**
     * The stored counter, or the given one when none is stored.
     */
    public final CounterEntry lookup(CounterEntry fallback) {
        return counter != null ? counter : fallback;
    }
}
