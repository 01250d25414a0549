// Stand-in for the camera library's event asking a surface's user to close it.
package camera;

import processing.SurfaceProviderRequest;

public final class SurfaceRequestCallback {
    public final SurfaceProviderRequest request;

    public SurfaceRequestCallback(SurfaceProviderRequest request) {
        this.request = request;
    }
}
