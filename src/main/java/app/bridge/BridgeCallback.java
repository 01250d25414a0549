package app.bridge;

/**
 * Each kind plays one role: 8 is the rate-limit check (target the table, argument the limit),
 * 9 keeps a written table in the cache (target the cache, argument the table), 15 tells the
 * listener (argument) of an image on the reader that the bridge (target) wraps.
 */
public final class BridgeCallback implements fn.Mapper, maybes.MaybeSource, androidx.camera.core.impl.OnImageAvailableListener {
    public final Object target;
    public final Object argument;

    public BridgeCallback(Object target, int kind, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 8: counts one more event on the counter, or throws when the limit is reached.
     */
    @Override
    public final Object map(Object obj) {
        CounterEntry counter = (CounterEntry) obj;
        limits.RateLimit limit = (limits.RateLimit) this.argument;
        if (counter.getCount() >= limit.limit) {
            throw new IllegalStateException("Rate limit of " + limit.limit + " reached");
        }
        return new maybeops.ValueSource(new CounterTable(new CounterEntry(counter.getCount() + 1, counter.getStartTime())));
    }

    /**
     * Kind 9: runs once the table is written, caches it and hands it on.
     */
    @Override
    public final Object get() {
        new ResultConsumer((CampaignCache) this.target, 0).accept(this.argument);
        return this.argument;
    }

    /**
     * Kind 15: the listener gets the wrapping bridge rather than the inner reader.
     */
    @Override
    public final void onImageAvailable(androidx.camera.core.impl.ImageReaderProxy reader) {
        ((androidx.camera.core.impl.OnImageAvailableListener) this.argument).onImageAvailable((TypedBridge) this.target);
    }
}
