// Stand-in for the Play services messenger IPC client: the executor its connections run on.
package ipc;

import java.util.concurrent.ScheduledExecutorService;

public final class IpcClient {
    public final ScheduledExecutorService executor;

    public IpcClient(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
