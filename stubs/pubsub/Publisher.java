// Stand-in for the component runtime's event bus.
package pubsub;

import app.bridge.DispatchTask;

import events.EventMessage;
import events.EventSubscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class Publisher {
    public final Map<EventSubscriber, Executor> subscribers = new ConcurrentHashMap<>();

    public void subscribe(EventSubscriber subscriber, Executor executor) {
        subscribers.put(subscriber, executor);
    }

    /** Hands the event to each subscriber on its executor (DispatchTask kind 21). */
    public void publish(EventMessage event) {
        for (Map.Entry<EventSubscriber, Executor> entry : subscribers.entrySet()) {
            entry.getValue().execute(new DispatchTask(entry, 21, event));
        }
    }
}
