package app.bridge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Keeps the rate-limit table in a file: the counter's count and start time.
 */
public final class ProtoStorage {
    public final File file;

    public ProtoStorage(File file) {
        this.file = file;
    }

    /**
     * The stored table; an empty one when nothing was written yet.
     */
    public final CounterTable read() {
        if (!file.exists()) {
            return new CounterTable(null);
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return new CounterTable(new CounterEntry(in.readLong(), in.readLong()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void write(CounterTable table) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(table.counter.count);
            out.writeLong(table.counter.startTime);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
