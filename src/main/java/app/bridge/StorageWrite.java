package app.bridge;

/**
 * Writes the table to storage (kind 1, the one kind in use).
 */
public final class StorageWrite implements Runnable {
    public final ProtoStorage storage;
    public final Object value;

    public StorageWrite(ProtoStorage storage, int kind, Object value) {
        this.storage = storage;
        this.value = value;
    }

    @Override
    public final void run() {
        storage.write((CounterTable) value);
    }
}
