// Stand-in for the camera library's GL surface processor of two cameras.
package processing.dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import processing.SurfaceTextureController;

public final class DualSurfaceTextureController extends SurfaceTextureController<DualGlRenderer> {
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    /** DispatchTask kinds 14 and 15 serve the input and output surfaces. */
    public DualSurfaceTextureController(Handler glHandler) {
        super(new DualGlRenderer(), glHandler, 14, 15);
    }
}
