// Stand-in for the camera library's immutable image info.
package frames;

import androidx.camera.core.impl.y0_2;

public final class FrameInfo {
    public final long timestamp;

    public FrameInfo(Object captureResult, y0_2 tagBundle, long timestamp) {
        this.timestamp = timestamp;
    }
}
