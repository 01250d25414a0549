// Stand-in for the camera library's immutable image info.
package frames;

import androidx.camera.core.impl.TagBundle;

public final class FrameInfo {
    public final long timestamp;

    public FrameInfo(Object captureResult, TagBundle tagBundle, long timestamp) {
        this.timestamp = timestamp;
    }
}
