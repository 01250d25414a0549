package app.bridge;

/**
 * Per-step state handed between sync helpers: kind 11 tells whether a group or calendar was
 * changed (updated); kind 0 is the listener registered for analytics events, holding their emitter.
 */
public final class SyncState {
    public final int kind;
    public Boolean updated;
    public flow.Emitter emitter;

    public SyncState(int kind) {
        this(kind, false);
    }

    public SyncState(int kind, boolean updated) {
        this.kind = kind;
        this.updated = updated;
    }
}
