// Stand-in for the camera library's image-available listener.
package androidx.camera.core.impl;

public interface V {

    void e(j0_2 reader);
}
