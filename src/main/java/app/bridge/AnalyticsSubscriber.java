/*
 * Turns analytics events into a shared, buffered flow. A TypedBridge whose target is this object
 * is the flow's source; when it is subscribed, it registers with the EventStore and stores the
 * listener handle in subscription.
 */
package app.bridge;

import events.EventStore;
import events.ListenerHandle;

public final class AnalyticsSubscriber {
    public ListenerHandle subscription;
    public final EventStore analytics;
    public final flow.ConnectableFlow flowable;

    public AnalyticsSubscriber(EventStore eventStore) {
        this.analytics = eventStore;
        TypedBridge source = new TypedBridge(0, this);
        reactive.BufferMode mode = reactive.BufferMode.BUFFER;
        validation.NullChecks.requireNonNull("mode is null", mode);
        // The mode is checked for null before the CreateFlow is built. publish and connect are
        // then called at once, so the shared flow is started while this object is being
        // constructed.
        this.flowable = new flow.CreateFlow(source, 0, mode).publish();
        flowable.connect();
    }
}
