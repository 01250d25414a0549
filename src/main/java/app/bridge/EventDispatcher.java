/*
 * Moves delivery off the caller: dispatch wraps each event in a DispatchTask and hands it to the
 * executor, so the executor decides the thread on which the sink is reached.
 */
package app.bridge;

import java.util.concurrent.Executor;

/**
 * Hands events to its sink on its executor (DispatchTask kind 23).
 */
public final class EventDispatcher {
    public interface EventSink {
        void deliver(Object event);
    }

    public final Executor executor;
    public final EventSink eventSink;

    public EventDispatcher(Executor executor, EventSink eventSink) {
        this.executor = executor;
        this.eventSink = eventSink;
    }

    public final void dispatch(Object event) {
        executor.execute(new DispatchTask(this, 23, event));
    }
}
