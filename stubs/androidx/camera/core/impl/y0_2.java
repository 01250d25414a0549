// Stand-in for the camera library's tag bundle (tags carried with an image).
package androidx.camera.core.impl;

public final class y0_2 {

    /** The bundle with no tags. */
    public static final y0_2 b = new y0_2();
}
