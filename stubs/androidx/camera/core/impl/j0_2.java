// Stand-in for the camera library's image reader interface.
package androidx.camera.core.impl;

import android.view.Surface;

import camera.ImageFrame;

import java.util.concurrent.Executor;

public interface j0_2 {

    /** Clears the image listener. */
    void F();

    /** The image format. */
    int S();

    /** Takes the oldest queued image, or null. */
    ImageFrame V();

    /** The most images held at once. */
    int x();

    /** Sets the listener told on the executor when an image arrives. */
    void a0(V listener, Executor executor);

    /** Takes the newest image and closes the older ones, or gives null. */
    ImageFrame acquireLatestImage();

    void close();

    int getHeight();

    int getWidth();

    Surface getSurface();
}
