/*
 * Filters and rebuilds rate-limit counters for a CampaignCache, with kind choosing the behaviour.
 * The test method decides whether a CounterEntry is still inside the configured period. The map
 * method either looks up the table's counter, or builds a chain that keeps the current counter,
 * pairs it with a fresh one, runs a checking step and attaches a ResultConsumer.
 */
package app.bridge;

public final class CacheStep implements fn.Mapper, fn.Condition {

    public final int kind;
    public final CampaignCache source;
    public final limits.RateLimit config;

    public CacheStep(CampaignCache source, limits.RateLimit config, int kind) {
        this.kind = kind;
        this.source = source;
        this.config = config;
    }

    /**
     * Kind 1 keeps an entry while its age is at most periodMillis. For example, with a period of
     * 60000 ms, an entry started 90000 ms ago fails. Any other kind passes an entry that is past
     * its period or whose count is below 1, so a 10 s old entry with count 0 passes.
     */
    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        CounterEntry entry = (CounterEntry) obj;
        switch (kind) {
            case 1:
                return !(System.currentTimeMillis() - entry.getStartTime() > this.config.periodMillis);
            default:
                return System.currentTimeMillis() - entry.getStartTime() > this.config.periodMillis || entry.getCount() < 1L;
        }
    }

    @Override
    public final Object map(Object obj) {
        int kind = this.kind;
        CounterTable table = (CounterTable) obj;
        switch (kind) {
            case 0:
                CampaignCache cache = this.source;
                limits.RateLimit limit = this.config;
                // The lookup is given a newly created counter for this cache.
                CounterEntry entry = table.lookup(cache.newCounter());
                validation.NullChecks.requireNonNull("The item is null", entry);
                maybeops.ValueSource current = new maybeops.ValueSource(entry);
                // A nested CacheStep of kind 1 is given as the filter, so only an entry still
                // inside its period continues down the chain.
                maybeops.MapStep filtered = new maybeops.MapStep(current, new CacheStep(cache, limit, 1), 1);
                CounterEntry freshEntry = cache.newCounter();
                maybeops.ValueSource fresh = new maybeops.ValueSource(freshEntry);
                maybeops.MapStep withFallback = new maybeops.MapStep(filtered, fresh, 4);
                BridgeCallback check = new BridgeCallback(table, 8, limit);
                maybeops.MapStep checked = new maybeops.MapStep(withFallback, check, 3);
                // The kind 2 consumer takes the default branch of accept, which empties the
                // owner's cached value.
                ResultConsumer resultConsumer = new ResultConsumer(cache, 2);
                return new maybeops.ErrorStep(checked, resultConsumer);
            default:
                return table.lookup(this.source.newCounter());
        }
    }
}
