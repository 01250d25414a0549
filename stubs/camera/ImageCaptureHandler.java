// Stand-in for the camera library's image reader that serves still captures.
package camera;

import com.google.android.gms.internal.measurement.AndroidImageReaderProxy;

public class ImageCaptureHandler extends AndroidImageReaderProxy {

    public ImageCaptureHandler(int width, int height, int format, int maxImages) {
        super(width, height, format, maxImages);
    }

    /** The capture reader's listener is told through DispatchTask kind 5. */
    @Override
    protected int dispatchKind() {
        return 5;
    }
}
