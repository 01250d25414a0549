// Stand-in for the camera library's task that hands a transformation to its listener.
package camera;

public final class ListenerNotifier implements Runnable {
    public final SurfaceRequestData.TransformationListener listener;
    public final TransformationInfo info;
    public final int kind;

    public ListenerNotifier(SurfaceRequestData.TransformationListener listener, TransformationInfo info, int kind) {
        this.listener = listener;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onTransformationInfoUpdate(info);
    }
}
