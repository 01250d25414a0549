// Stand-in for the measurement library's flags: a value, read with an optional override.
package measurement;

public final class MeasurementFlags {
    /** Error 7777 reconnects after reconnectDelay instead of at once. */
    public static final MeasurementFlags delayedReconnect = new MeasurementFlags(Boolean.TRUE);
    /** Milliseconds before a delayed reconnect. */
    public static final MeasurementFlags reconnectDelay = new MeasurementFlags(30000L);
    public volatile Object value;

    public MeasurementFlags(Object value) {
        this.value = value;
    }

    public Object get(Object override) {
        return override != null ? override : value;
    }
}
