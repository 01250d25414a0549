// Stand-in for the camera library's preview surface provider.
package camera;

public interface PreviewUseCaseHandler {

    void onSurfaceRequested(SurfaceRequestData request);
}
