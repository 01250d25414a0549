/*
 * Acts on a CampaignCache after its counter table changes. The map method writes the table to the
 * cache's storage and chains a follow-up step. The accept method sets the cache's cached value:
 * kind 0 caches the received table, and any other kind clears it to an empty source.
 */
package app.bridge;

public final class ResultConsumer implements fn.Sink, fn.Mapper {

    public final CampaignCache owner;
    public final int kind;

    public ResultConsumer(CampaignCache owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object map(Object obj) {
        CounterTable table = (CounterTable) obj;
        CampaignCache cache = this.owner;
        ProtoStorage storage = cache.storage;
        // The table is written to storage first. The BridgeCallback kind 9 step runs only after
        // that write completes.
        StorageWrite write = new StorageWrite(storage, 1, table);
        completion.ActionCompletable completable = new completion.ActionCompletable(2, write);
        return completable.andThen(new BridgeCallback(cache, 9, table));
    }

    @Override
    public final void accept(Object obj) {
        // CacheStep builds this with kind 2 as the error consumer. That case lands in the default
        // branch, so a failure leaves the cache holding nothing.
        int kind = this.kind;
        switch (kind) {
            case 0:
                CounterTable table = (CounterTable) obj;
                CampaignCache cache = this.owner;
                cache.cached = reactive.Holder.of(table);
                return;
            default:
                CampaignCache failedCache = this.owner;
                failedCache.cached = maybes.EmptySource.INSTANCE;
                return;
        }
    }
}
