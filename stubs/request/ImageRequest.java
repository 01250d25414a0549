// Stand-in for the image loader's request: it records the failure its job tells it of.
package request;

import android.util.Log;

public final class ImageRequest {
    public final StateVerifier stateVerifier = new StateVerifier();
    public final Object requestLock = new Object();
    public Throwable failure;

    // logLevel is the android.util.Log priority of the failure's log line.
    public void onLoadFailed(Throwable failure, int logLevel) {
        stateVerifier.throwIfRecycled();
        synchronized (requestLock) {
            this.failure = failure;
            Log.println(logLevel, "ImageRequest", "Load failed: " + failure);
        }
    }

    public static final class StateVerifier {
        public volatile boolean recycled;

        public void throwIfRecycled() {
            if (recycled) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
