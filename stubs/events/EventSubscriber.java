// Stand-in for the component runtime's event subscriber.
package events;

public interface EventSubscriber {
    void onEvent(EventMessage event);
}
