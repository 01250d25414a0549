// Stand-in for the analytics connector's handle of a registered listener.
package events;

public final class ListenerHandle {
    public final String origin;
    public final Object listener;

    public ListenerHandle(String origin, Object listener) {
        this.origin = origin;
        this.listener = listener;
    }
}
