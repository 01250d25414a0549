/*
 * Turns a bit mask of capture types into their names joined by "|", always in the order image
 * capture, preview, video capture.
 */
package app.runner;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Describes a set of capture type flags as text.
 */
public abstract class CaptureModes {

    public static final int CAPTURE_TYPE_PREVIEW = 1;
    public static final int CAPTURE_TYPE_VIDEO_CAPTURE = 2;
    public static final int CAPTURE_TYPE_IMAGE_CAPTURE = 4;

    /**
     * Bits other than 1, 2 and 4 are ignored, and 0 gives an empty string; for example 5 (4|1)
     * gives "IMAGE_CAPTURE|PREVIEW".
     */
    public static String describeCaptureFlags(int flags) {
        ArrayList<String> values = new ArrayList();

        if ((flags & CAPTURE_TYPE_IMAGE_CAPTURE)!=0) {
            values.add("IMAGE_CAPTURE");
        }
        if ((flags & CAPTURE_TYPE_PREVIEW)!=0) {
            values.add("PREVIEW");
        }
        if ((flags & CAPTURE_TYPE_VIDEO_CAPTURE)!=0) {
            values.add("VIDEO_CAPTURE");
        }

        StringBuilder ret = new StringBuilder();
        Iterator iter = values.iterator();
        // The first name is written without a separator, so "|" appears only between names.
        if (iter.hasNext()) {
            ret.append(iter.next());
            while (iter.hasNext()) {
                ret.append("|");
                ret.append(iter.next());
            }
        }
        return ret.toString();
    }
}
