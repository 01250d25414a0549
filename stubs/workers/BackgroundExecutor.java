// Stand-in for the crash reporter's background workers.
package workers;

import java.util.concurrent.ExecutorService;

public final class BackgroundExecutor {
    public final ExecutorService diskWrite;

    public BackgroundExecutor(ExecutorService diskWrite) {
        this.diskWrite = diskWrite;
    }
}
