// Stand-in for the analytics connector's conditional user property.
package events;

/**
 * Holds seven final fields; the connector's property has more, all mutable.
 */
public final class AnalyticsEvent {
    public final String origin;
    public final String name;
    public final Object value;
    public final String triggerEventName;
    public final long creationTimestamp;
    public final long triggerTimeout;
    public final long timeToLive;

    public AnalyticsEvent(String origin, String name, Object value, String triggerEventName, long creationTimestamp, long triggerTimeout, long timeToLive) {
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.triggerEventName = triggerEventName;
        this.creationTimestamp = creationTimestamp;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
    }
}
