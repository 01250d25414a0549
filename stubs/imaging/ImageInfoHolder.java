// Stand-in for the camera library's image info of an image.
package imaging;

import frames.FrameInfo;

public final class ImageInfoHolder {
    public final FrameInfo frameInfo;

    public ImageInfoHolder(FrameInfo frameInfo) {
        this.frameInfo = frameInfo;
    }

    public long getTimestamp() {
        return frameInfo.timestamp;
    }
}
