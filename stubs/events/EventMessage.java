// Stand-in for the component runtime's event, carrying its payload.
package events;

public final class EventMessage {
    public final Object payload;

    public EventMessage(Object payload) {
        this.payload = payload;
    }
}
