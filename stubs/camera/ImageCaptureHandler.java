// Stand-in for the camera library's image reader that serves still captures.
package camera;

import com.google.android.gms.internal.measurement.D1_2;

public class ImageCaptureHandler extends D1_2 {

    public ImageCaptureHandler(int width, int height, int format, int maxImages) {
        super(width, height, format, maxImages);
    }

    /** The capture reader's listener is told through DispatchTask kind 5. */
    @Override
    protected int dispatchKind() {
        return 5;
    }
}
