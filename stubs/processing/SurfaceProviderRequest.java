// Stand-in for the camera library's output surface handed to a processor.
package processing;

import android.view.Surface;

import app.bridge.DispatchTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import util.ResultConsumer;

public final class SurfaceProviderRequest {
    public final Surface surface;
    public final AtomicReference<ResultConsumer> eventListener = new AtomicReference<>();
    private Executor eventExecutor;
    public boolean closed;

    public SurfaceProviderRequest(Surface surface) {
        this.surface = surface;
    }

    /** The listener gets this surface's events on the executor. */
    public synchronized Surface getSurface(Executor executor, ResultConsumer listener) {
        eventExecutor = executor;
        eventListener.set(listener);
        return surface;
    }

    /** Asks the surface's user to stop drawing and close it. */
    public synchronized void requestClose() {
        if (!closed && eventListener.get() != null) {
            eventExecutor.execute(new DispatchTask(this, 13, eventListener));
        }
    }

    public synchronized void close() {
        closed = true;
    }
}
