// Stand-in for the camera library's config type.
package androidx.camera.core.impl;

public interface Config {
}
