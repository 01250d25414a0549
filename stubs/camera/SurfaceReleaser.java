// Stand-in for the camera library's releasable surface.
package camera;

public interface SurfaceReleaser {

    void release();
}
