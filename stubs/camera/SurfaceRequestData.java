// Stand-in for the camera library's request for a surface to draw camera frames into.
package camera;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import util.ResultConsumer;

public final class SurfaceRequestData implements SurfaceReleaser {

    /** Told of each new transformation of the requested surface. */
    public interface TransformationListener {
        void onTransformationInfoUpdate(TransformationInfo info);
    }

    public final Size resolution;
    public final boolean isPrimary;
    public final Object lock = new Object();
    public TransformationListener transformationListener;
    public Executor transformationExecutor;
    public TransformationInfo transformationInfo;
    public Surface surface;
    private Executor releaseExecutor;
    private ResultConsumer releaseCallback;

    public SurfaceRequestData(Size resolution, boolean isPrimary) {
        this.resolution = resolution;
        this.isPrimary = isPrimary;
    }

    /** The provider's surface; onRelease gets it back on the executor once the camera is done with it. */
    public void provideSurface(Surface surface, Executor executor, ResultConsumer onRelease) {
        synchronized (lock) {
            this.surface = surface;
            this.releaseExecutor = executor;
            this.releaseCallback = onRelease;
        }
    }

    /** The camera is done with the surface; the provider's callback runs once. */
    @Override
    public void release() {
        ResultConsumer callback;
        Executor executor;
        Surface released;
        synchronized (lock) {
            callback = releaseCallback;
            executor = releaseExecutor;
            released = surface;
            releaseCallback = null;
        }
        if (callback != null) {
            executor.execute(() -> callback.accept(released));
        }
    }
}
