// Stand-in for the camera library's callback that frees an input surface of the dual processor.
package processing.dual;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import processing.SurfaceReleaseCallback;

public final class SurfaceTextureHolder extends SurfaceReleaseCallback {

    public SurfaceTextureHolder(DualSurfaceTextureController controller, SurfaceTexture texture, Surface surface) {
        super(controller, null, texture, surface);
    }
}
