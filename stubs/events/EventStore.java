// Stand-in for the analytics connector: stores events by name and registers listeners by origin.
package events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventStore {
    public final int maxEvents;
    public final LinkedHashMap<String, AnalyticsEvent> events = new LinkedHashMap<>();
    public final Map<String, Object> listeners = new LinkedHashMap<>();

    public EventStore(int maxEvents) {
        this.maxEvents = maxEvents;
    }

    /** The origin's events, oldest first. */
    public synchronized List<AnalyticsEvent> getEvents(String origin) {
        List<AnalyticsEvent> result = new ArrayList<>();
        for (AnalyticsEvent event : events.values()) {
            if (origin.equals(event.origin)) {
                result.add(event);
            }
        }
        return result;
    }

    public int getMaxEvents(String origin) {
        return maxEvents;
    }

    public synchronized void clearEvent(String name) {
        events.remove(name);
    }

    /** Stores the event, replacing one of the same name. */
    public synchronized void setEvent(AnalyticsEvent event) {
        events.remove(event.name);
        events.put(event.name, event);
    }

    /** Registers the origin's listener; null when the origin has one already. */
    public synchronized ListenerHandle register(String origin, Object listener) {
        if (listeners.containsKey(origin)) {
            return null;
        }
        listeners.put(origin, listener);
        return new ListenerHandle();
    }
}
