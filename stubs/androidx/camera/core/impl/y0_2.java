// Stand-in for the camera library's tag bundle (tags carried with an image).
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.Map;

public final class y0_2 {

    /** The bundle with no tags. */
    public static final y0_2 b = new y0_2(Collections.emptyMap());

    public final Map<String, Object> tags;

    public y0_2(Map<String, Object> tags) {
        this.tags = tags;
    }
}
