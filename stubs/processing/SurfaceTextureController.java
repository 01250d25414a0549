// Stand-in for the camera library's GL surface processor: serves input and output surfaces on its GL thread.
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.bridge.DispatchTask;

import camera.PreviewUseCaseHandler;
import camera.SurfaceRequestData;

import executors.GlExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

public class SurfaceTextureController<R extends GlRenderer> implements PreviewUseCaseHandler, SurfaceTexture.OnFrameAvailableListener {
    public final R renderer;
    public final Handler glHandler;
    public final GlExecutor glExecutor;
    public final Map<SurfaceProviderRequest, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;
    private final int inputKind;
    private final int outputKind;

    /** DispatchTask kinds 12 and 11 serve the input and output surfaces. */
    public SurfaceTextureController(R renderer, Handler glHandler) {
        this(renderer, glHandler, 12, 11);
    }

    protected SurfaceTextureController(R renderer, Handler glHandler, int inputKind, int outputKind) {
        this.renderer = renderer;
        this.glHandler = glHandler;
        this.glExecutor = new GlExecutor(glHandler);
        this.inputKind = inputKind;
        this.outputKind = outputKind;
        glExecutor.execute(renderer::init);
    }

    /** The camera's request for an input surface, served on the GL thread. */
    @Override
    public void onSurfaceRequested(SurfaceRequestData request) {
        glExecutor.execute(new DispatchTask(this, inputKind, request));
    }

    /** An output surface to draw into, taken on the GL thread. */
    public void onOutputSurface(SurfaceProviderRequest output) {
        glExecutor.execute(new DispatchTask(this, outputKind, output));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        for (Surface surface : outputSurfaces.values()) {
            renderer.render(surface);
        }
    }
}
