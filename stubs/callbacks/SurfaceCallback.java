// Stand-in for the camera library's listener of an output surface's close request.
package callbacks;

import android.view.Surface;

import processing.SurfaceProviderRequest;
import processing.SurfaceTextureController;

import util.ResultConsumer;

public final class SurfaceCallback implements ResultConsumer {
    public final SurfaceTextureController controller;
    public final SurfaceProviderRequest request;

    /** Kind 1 serves the single processor, kind 2 the dual one; both work the same. */
    public SurfaceCallback(SurfaceTextureController controller, int kind, SurfaceProviderRequest request) {
        this.controller = controller;
        this.request = request;
    }

    /** The output leaves the renderer and is closed. */
    @Override
    public void accept(Object event) {
        Surface surface = (Surface) controller.outputSurfaces.remove(request);
        if (surface != null) {
            controller.renderer.unregisterOutputSurface(surface);
        }
        request.close();
    }
}
