// Stand-in for the camera library's GL renderer: keeps its state and output surfaces, draws nothing.
package processing;

import android.view.Surface;

import camera.TransformationInfo;

import gl.SurfaceUtils;

import java.util.ArrayList;
import java.util.List;

public class GlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int textureId;
    public final List<Surface> outputSurfaces = new ArrayList<>();
    public TransformationInfo inputTransformation;

    /** Runs on the GL thread, which it records. */
    public void init() {
        SurfaceUtils.checkInitialized(initialized, false);
        glThread = Thread.currentThread();
        textureId = 1;
        initialized = true;
    }

    public void registerOutputSurface(Surface surface) {
        SurfaceUtils.checkInitialized(initialized, true);
        SurfaceUtils.checkGlThread(glThread);
        outputSurfaces.add(surface);
    }

    public void unregisterOutputSurface(Surface surface) {
        SurfaceUtils.checkGlThread(glThread);
        outputSurfaces.remove(surface);
    }

    /** The input's crop and rotation, used when drawing. */
    public void setInputTransformation(TransformationInfo info) {
        SurfaceUtils.checkGlThread(glThread);
        inputTransformation = info;
    }

    /** Draws nothing. */
    public void render(Surface surface) {
        SurfaceUtils.checkGlThread(glThread);
    }
}
