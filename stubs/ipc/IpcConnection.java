// Stand-in for the Play services messenger IPC connection: queues messages until the service's messenger arrives.
package ipc;

import app.runner.TaskRunner;
import messenger.MessengerWrapper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayDeque;

// State 0 waits for the service, 2 is connected (TaskRunner kind 5 sets it), 4 has failed.
public final class IpcConnection implements ServiceConnection {
    public final IpcClient client;
    public final ArrayDeque<Message> queue = new ArrayDeque<>();
    public MessengerWrapper messenger;
    public int state;
    public String failure;

    public IpcConnection(IpcClient client) {
        this.client = client;
    }

    // Fails the connection and drops the messages not yet sent.
    public synchronized void fail(String message, int code) {
        state = 4;
        failure = message;
        queue.clear();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.executor.execute(new TaskRunner(this, 5, binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fail("Service disconnected", 2);
    }
}
