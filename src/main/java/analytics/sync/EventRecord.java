package analytics.sync;

import events.AnalyticsEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One experiment as the A/B-testing queue keeps it: id, variant, trigger event and its times. As a
 * string map it uses the keys below; the start time is written in milliseconds.
 */
public final class EventRecord {
    public static final String[] requiredKeys = {"experimentId", "variantId", "experimentStartTime", "triggerTimeoutMillis", "timeToLiveMillis"};
    public final String name;
    public final String value;
    public final String triggerEvent;
    public final Date startTime;
    public final long triggerTimeout;
    public final long timeToLive;

    public EventRecord(String name, String value, String triggerEvent, Date startTime, long triggerTimeout, long timeToLive) {
        this.name = name;
        this.value = value;
        this.triggerEvent = triggerEvent;
        this.startTime = startTime;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
    }

    /**
     * Throws when a required key is missing. The trigger event is optional.
     */
    public static void validate(Map<String, String> map) throws AbtException {
        ArrayList<String> missing = new ArrayList<>();
        for (String key : requiredKeys) {
            if (!map.containsKey(key)) {
                missing.add(key);
            }
        }
        if (!missing.isEmpty()) {
            throw new AbtException("Experiment map lacks the keys " + missing);
        }
    }

    /**
     * Reads a record from its string map; a missing trigger event becomes "".
     */
    public static EventRecord fromMap(Map<String, String> map) throws AbtException {
        validate(map);
        String triggerEvent = map.containsKey("triggerEvent") ? map.get("triggerEvent") : "";
        try {
            return new EventRecord(map.get("experimentId"), map.get("variantId"), triggerEvent,
                    new Date(Long.parseLong(map.get("experimentStartTime"))),
                    Long.parseLong(map.get("triggerTimeoutMillis")), Long.parseLong(map.get("timeToLiveMillis")));
        } catch (NumberFormatException e) {
            throw new AbtException("Experiment map holds a time that is not a number: " + e.getMessage());
        }
    }

    public final HashMap<String, String> toStringMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("experimentId", name);
        map.put("variantId", value);
        map.put("triggerEvent", triggerEvent);
        map.put("experimentStartTime", Long.toString(startTime.getTime()));
        map.put("triggerTimeoutMillis", Long.toString(triggerTimeout));
        map.put("timeToLiveMillis", Long.toString(timeToLive));
        return map;
    }

    /**
     * The event stored for this experiment under the given origin; an empty trigger is none.
     */
    public final AnalyticsEvent toEvent(String origin) {
        String trigger = triggerEvent == null || triggerEvent.isEmpty() ? null : triggerEvent;
        return new AnalyticsEvent(origin, name, value, trigger, startTime.getTime(), triggerTimeout, timeToLive);
    }
}
