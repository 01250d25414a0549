// Stand-in for the camera library's readable-config interface.
package androidx.camera.core.impl;

public interface ReadableConfig {

    /** The config that is read. */
    Config getConfig();
}
