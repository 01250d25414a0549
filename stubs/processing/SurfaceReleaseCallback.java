// Stand-in for the camera library's callback that frees an input surface once the camera is done with it.
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import camera.SurfaceRequestData;

import util.ResultConsumer;

public class SurfaceReleaseCallback implements ResultConsumer {
    public final SurfaceTextureController controller;
    public final SurfaceRequestData request;
    public final SurfaceTexture texture;
    public final Surface surface;

    public SurfaceReleaseCallback(SurfaceTextureController controller, SurfaceRequestData request, SurfaceTexture texture, Surface surface) {
        this.controller = controller;
        this.request = request;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        if (request != null) {
            synchronized (request.lock) {
                request.transformationListener = null;
                request.transformationExecutor = null;
            }
        }
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // The camera library next frees a released processor's renderer when inputs reach zero;
        // this stub just counts.
        controller.inputSurfaceCount--;
    }
}
