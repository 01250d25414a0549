// Stand-in for the camera library's image reader: the producer hands images in, they queue in memory, no camera.
package com.google.android.gms.internal.measurement;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.OnImageAvailableListener;

import app.bridge.DispatchTask;

import camera.ImageFrame;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Images given to onImage wait in one deque that the acquire methods and close drain under the
 * object's lock; the listener is notified outside that lock.
 */
public class AndroidImageReaderProxy implements ImageReaderProxy {
    public final int width;
    public final int height;
    public final int format;
    public final int maxImages;
    public final ArrayDeque<ImageFrame> images = new ArrayDeque<>();
    private OnImageAvailableListener listener;
    private Executor executor;
    private Surface surface;

    public AndroidImageReaderProxy(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = maxImages;
    }

    /** Queues an image from the producer and tells the listener on its executor. */
    public void onImage(ImageFrame image) {
        OnImageAvailableListener current;
        Executor currentExecutor;
        synchronized (this) {
            // The queue grows without bound here, unlike Android's ImageReader, which throws
            // IllegalStateException once maxImages images are acquired.
            images.add(image);
            current = listener;
            currentExecutor = executor;
        }
        if (current != null) {
            currentExecutor.execute(new DispatchTask(this, dispatchKind(), current));
        }
    }

    /** The DispatchTask kind that hands this reader to its listener. */
    protected int dispatchKind() {
        return 3;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }

    @Override
    public int getImageFormat() {
        return format;
    }

    @Override
    public synchronized ImageFrame acquireNextImage() {
        return images.poll();
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized ImageFrame acquireLatestImage() {
        ImageFrame latest = images.pollLast();
        while (!images.isEmpty()) {
            images.poll().close();
        }
        return latest;
    }

    @Override
    public synchronized void close() {
        while (!images.isEmpty()) {
            images.poll().close();
        }
        if (surface != null) {
            surface.release();
        }
        clearOnImageAvailableListener();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public synchronized Surface getSurface() {
        if (surface == null) {
            surface = new Surface(new SurfaceTexture(0));
        }
        return surface;
    }
}
