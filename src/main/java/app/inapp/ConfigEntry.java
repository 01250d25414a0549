package app.inapp;

/**
 * One attribute of a contact: its item name (e.g. "TEL_WORK"), its value and, for custom types,
 * the custom label as source.
 */
public final class ConfigEntry {
    public final String key;
    public final String value;
    public final String source;

    public ConfigEntry(String key, String value) {
        this(key, value, null);
    }

    public ConfigEntry(String key, String value, String source) {
        this.key = key;
        this.value = value;
        this.source = source;
    }
}
