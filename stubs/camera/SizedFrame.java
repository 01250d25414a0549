// Stand-in for the camera library's image wrapper that reports its own size and info.
package camera;

import android.util.Size;

import imaging.ImageInfoHolder;

public final class SizedFrame implements ImageFrame {
    public final ImageFrame image;
    public final Size size;
    public final ImageInfoHolder info;

    public SizedFrame(ImageFrame image, Size size, ImageInfoHolder info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoHolder getInfo() {
        return info;
    }

    /** Closing the wrapper closes the wrapped image. */
    @Override
    public void close() {
        image.close();
    }
}
