// Stand-in for the analytics connector's handle of a registered listener.
package events;

public final class ListenerHandle {
}
