// Stand-in for the camera library's tag bundle (tags carried with an image).
package androidx.camera.core.impl;

public final class TagBundle {

    /** The bundle with no tags. */
    public static final TagBundle EMPTY = new TagBundle();
}
