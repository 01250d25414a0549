// Stand-in for the camera library's readable-config interface.
package androidx.camera.core.impl;

public interface W_2 {

    /** The config that is read. */
    J_2 y();
}
