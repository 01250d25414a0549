package app.bridge;

/**
 * The rate-limit counter of one limit: the table is read from the cache, else from storage, and
 * each count is written back to storage (CacheStep kind 0 builds the pipeline).
 */
public final class CampaignCache {
    public final ProtoStorage storage;
    public maybes.MaybeSource cached = maybes.EmptySource.INSTANCE;

    public CampaignCache(ProtoStorage storage) {
        this.storage = storage;
    }

    public final CounterEntry newCounter() {
        return new CounterEntry(0L, System.currentTimeMillis());
    }

    /**
     * Counts one event against the limit and returns the table written. Throws when the limit
     * is reached or storage fails.
     */
    public final CounterTable increment(limits.RateLimit limit) {
        CounterTable table = (CounterTable) cached.get();
        if (table == null) {
            table = storage.read();
        }
        maybes.MaybeSource counted = (maybes.MaybeSource) new CacheStep(this, limit, 0).map(table);
        return (CounterTable) new maybeops.MapStep(counted, new ResultConsumer(this, 1), 3).get();
    }
}
