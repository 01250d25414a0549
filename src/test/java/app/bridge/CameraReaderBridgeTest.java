/*
 * Tests TypedBridge kind 5, wrapping either an image reader or a single image. Frame is a fake
 * image that counts its closes and can throw a given exception from close. sneak lets close throw
 * a checked exception it cannot declare, so the test can check that onFailure rethrows that exact
 * object.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import camera.ImageCaptureHandler;
import camera.ImageFrame;

import com.google.android.gms.internal.measurement.AndroidImageReaderProxy;

import frames.FrameInfo;

import imaging.ImageInfoHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraReaderBridgeTest {

    /**
     * A 4 by 3 image with timestamp 7 whose close can be made to fail.
     */
    static final class Frame implements ImageFrame {
        final Exception failOnClose;
        int closed;

        Frame(Exception failOnClose) {
            this.failOnClose = failOnClose;
        }

        public int getWidth() { return 4; }
        public int getHeight() { return 3; }
        public ImageInfoHolder getInfo() { return new ImageInfoHolder(new FrameInfo(null, TagBundle.EMPTY, 7L)); }
        public void close() {
            closed++;
            if (failOnClose != null) {
                // Throws the stored exception, which may be a checked IOException, from a method
                // that declares none.
                CameraReaderBridgeTest.<RuntimeException>sneak(failOnClose);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> void sneak(Throwable t) throws T {
        // The cast is unchecked and erased at run time, so the Throwable passes through unchanged
        // and unwrapped.
        throw (T) t;
    }

    @Test
    public void readerBridgeHandsItselfAndWrappedImagesToListener() {
        AndroidImageReaderProxy reader = new AndroidImageReaderProxy(640, 480, 35, 2);
        TypedBridge bridge = new TypedBridge(5, reader);
        List<ImageReaderProxy> told = new ArrayList<>();
        bridge.setOnImageAvailableListener(told::add, Runnable::run);
        Frame old = new Frame(null);
        reader.onImage(old);
        reader.onImage(new Frame(null));
        // The listener gets the bridge, not the reader, once for each image.
        assertEquals(List.of(bridge, bridge), told);
        ImageFrame image = bridge.acquireLatestImage();
        // Taking the latest image closes the older one, exactly once.
        assertEquals(1, old.closed);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        assertEquals(7L, image.getInfo().getTimestamp());
        // The queue is empty after the latest image is taken, so the next acquire gives null.
        assertNull(bridge.acquireNextImage());
        bridge.clearOnImageAvailableListener();
        reader.onImage(new Frame(null));
        // After the listener is cleared, the third image is not reported and the count stays at 2.
        assertEquals(2, told.size());

        ImageCaptureHandler handler = new ImageCaptureHandler(8, 8, 256, 1);
        handler.setOnImageAvailableListener(told::add, Runnable::run);
        handler.onImage(new Frame(null));
        // The capture handler reports itself to the listener.
        assertSame(handler, told.get(2));
    }

    @Test
    public void onFailureClosesImageAndRethrowsCloseFailureUnwrapped() {
        Frame image = new Frame(null);
        new TypedBridge(5, image).onFailure(new RuntimeException());
        // onFailure closes the image it wraps.
        assertEquals(1, image.closed);
        IOException closeFailure = new IOException("close");
        try {
            new TypedBridge(5, new Frame(closeFailure)).onFailure(new RuntimeException());
            fail();
        } catch (Exception e) {
            // The close failure comes out as the same object, not wrapped in another exception.
            assertSame(closeFailure, e);
        }
    }
}
