/*
 * Tests a single surface processor with a GL renderer and a dual one that takes two inputs, both
 * on the main looper. Their work is posted to the handler, so idle() runs it after each step
 * before the checks. DispatchTask kind 6 hands a surface request to the controller, kind 4
 * releases requests, and kind 15 hands an output to the dual controller.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import camera.SurfaceRequestData;
import camera.TransformationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import processing.GlRenderer;
import processing.SurfaceProviderRequest;
import processing.SurfaceTextureController;
import processing.dual.DualSurfaceTextureController;

@RunWith(RobolectricTestRunner.class)
public class CameraSurfaceDispatchTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SurfaceProviderRequest output() {
        // Each call makes a fresh surface, so outputs are never shared between steps.
        return new SurfaceProviderRequest(new Surface(new SurfaceTexture(9)));
    }

    @Test
    public void processorServesPreviewRequestAndOutputThenReleasesThem() {
        SurfaceTextureController<GlRenderer> controller = new SurfaceTextureController<>(new GlRenderer(), new Handler(Looper.getMainLooper()));
        // Idling after construction lets the setup posted to the handler finish before the first
        // request arrives.
        idle();
        SurfaceRequestData request = new SurfaceRequestData(new Size(640, 480), true);
        TransformationInfo known = new TransformationInfo(new Rect(0, 0, 640, 480), 90);
        request.transformationInfo = known;
        new DispatchTask(controller, 6, request).run();
        idle();
        assertNotNull(request.surface);
        assertEquals(1, controller.inputSurfaceCount);
        // Kind 6 gives the request a surface, counts one input, and passes the request's
        // transformation info to the renderer.
        assertSame(known, controller.renderer.inputTransformation);

        SurfaceProviderRequest output = output();
        controller.onOutputSurface(output);
        idle();
        assertTrue(controller.renderer.outputSurfaces.contains(output.surface));
        output.requestClose();
        idle();
        assertTrue(output.closed);
        // Closing an output also removes its surface from the renderer.
        assertTrue(controller.renderer.outputSurfaces.isEmpty());

        new DispatchTask(request, 4, null).run();
        idle();
        // Kind 4 on the request releases the input, bringing the count back to 0 and clearing its
        // transformation listener.
        assertEquals(0, controller.inputSurfaceCount);
        assertNull(request.transformationListener);
    }

    @Test
    public void dualProcessorServesBothInputsAndOutputThenReleasesBoth() {
        DualSurfaceTextureController controller = new DualSurfaceTextureController(new Handler(Looper.getMainLooper()));
        idle();
        SurfaceRequestData primary = new SurfaceRequestData(new Size(640, 480), true);
        SurfaceRequestData secondary = new SurfaceRequestData(new Size(320, 240), false);
        controller.onSurfaceRequested(primary);
        controller.onSurfaceRequested(secondary);
        idle();
        assertEquals(2, controller.inputSurfaceCount);

        SurfaceProviderRequest output = output();
        new DispatchTask(controller, 15, output).run();
        // Checked before any idle, so kind 15 registers the output during run itself.
        assertSame(output.surface, controller.outputSurfaces.get(output));
        output.requestClose();
        idle();
        assertTrue(output.closed);

        new DispatchTask(primary, 4, secondary).run();
        idle();
        // Kind 4 with primary as owner and secondary as payload releases both inputs, taking the
        // count from 2 to 0.
        assertEquals(0, controller.inputSurfaceCount);
    }
}
