// Stand-in for the crash reporter's user metadata: one value, marked until written to its file.
package metadata;

import java.io.File;
import java.util.concurrent.atomic.AtomicMarkableReference;

import workers.BackgroundExecutor;

public final class ReferenceHolder {
    public final AtomicMarkableReference<String> markedValue = new AtomicMarkableReference<>(null, false);
    public final BackgroundExecutor workers;
    public final File file;

    public ReferenceHolder(File file, BackgroundExecutor workers) {
        this.file = file;
        this.workers = workers;
    }
}
