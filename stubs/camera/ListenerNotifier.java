// Stand-in for the camera library's task that hands a transformation to its listener.
package camera;

public final class ListenerNotifier implements Runnable {
    public final SurfaceRequestData.TransformationListener listener;
    public final TransformationInfo info;

    public ListenerNotifier(SurfaceRequestData.TransformationListener listener, TransformationInfo info, int kind) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onTransformationInfoUpdate(info);
    }
}
