// Stand-in for the crash reporter's disk tasks; kind 24 writes a marked metadata value to its file.
package deferred;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import metadata.ReferenceHolder;

public final class DeferredTask implements Runnable {
    public final Object target;

    /**
     * The kind is ignored, so every task made here runs the same marked-value write.
     */
    public DeferredTask(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ReferenceHolder holder = (ReferenceHolder) target;
        String value;
        synchronized (holder.markedValue) {
            if (!holder.markedValue.isMarked()) {
                return;
            }
            value = holder.markedValue.getReference();
            holder.markedValue.set(value, false);
        }
        try {
            Files.write(holder.file.toPath(), (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
