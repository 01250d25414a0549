// Stand-in for the Play services messenger IPC task that sends a connection's queued messages.
package ipc;

import android.os.Message;
import android.os.RemoteException;

public final class ConnectionTask implements Runnable {
    public final IpcConnection connection;

    public ConnectionTask(IpcConnection connection, int kind) {
        this.connection = connection;
    }

    // Sends the queued messages while the connection stays connected; a failed send fails it.
    @Override
    public void run() {
        while (true) {
            Message message;
            synchronized (connection) {
                if (connection.state != 2 || (message = connection.queue.poll()) == null) {
                    return;
                }
            }
            try {
                connection.messenger.send(message);
            } catch (RemoteException e) {
                connection.fail(e.getMessage(), 2);
                return;
            }
        }
    }
}
