// Stand-in for the camera library's image reader interface.
package androidx.camera.core.impl;

import android.view.Surface;

import camera.ImageFrame;

import java.util.concurrent.Executor;

public interface ImageReaderProxy {

    /** Clears the image listener. */
    void clearOnImageAvailableListener();

    /** The image format. */
    int getImageFormat();

    /** Takes the oldest queued image, or null. */
    ImageFrame acquireNextImage();

    /** The most images held at once. */
    int getMaxImages();

    /** Sets the listener told on the executor when an image arrives. */
    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    /** Takes the newest image and closes the older ones, or gives null. */
    ImageFrame acquireLatestImage();

    void close();

    int getHeight();

    int getWidth();

    Surface getSurface();
}
