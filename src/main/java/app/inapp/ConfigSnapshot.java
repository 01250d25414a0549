package app.inapp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One contact record: either a server row (field name to value) or a contact read from the
 * device. namespace is the server oid, rawContactId the local raw contact id, groupId the local
 * group id, change the server change number; isDeleted marks a record the server deleted.
 */
public final class ConfigSnapshot {
    public final ArrayList<ConfigEntry> keys = new ArrayList<ConfigEntry>();
    public final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
    public String namespace;
    public long rawContactId;
    public long groupId;
    public long change;
    public boolean isDeleted;

    /**
     * A record the server reports as deleted; only its oid is known.
     */
    public ConfigSnapshot(String oid) {
        this.namespace = oid;
        this.isDeleted = true;
    }

    /**
     * A server row: header names and row values in the same order.
     */
    public ConfigSnapshot(List header, String[] row, long groupId, String oid, long rawContactId, long change) {
        for (int i = 0; i < header.size() && i < row.length; i++) {
            String name = String.valueOf(header.get(i));
            values.put(name, row[i]);
            keys.add(new ConfigEntry(name, row[i]));
        }
        this.groupId = groupId;
        this.namespace = oid;
        this.rawContactId = rawContactId;
        this.change = change;
    }

    /**
     * A contact read from the device by ContactManager.readContact.
     */
    public ConfigSnapshot(Map<String, ConfigEntry> byKey, List<ConfigEntry> list, long groupId, String namespace, long rawContactId) {
        keys.addAll(list);
        for (Map.Entry<String, ConfigEntry> entry : byKey.entrySet()) {
            values.put(entry.getKey(), entry.getValue().value);
        }
        this.groupId = groupId;
        this.namespace = namespace;
        this.rawContactId = rawContactId;
    }

    /**
     * The value stored under the item name, also when the field name carries "|" parts after it
     * (e.g. "ORGANIZATION_WORK_TITLE|label"); null if there is none.
     */
    public String getValue(String item) {
        if (values.containsKey(item)) return values.get(item);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey().startsWith(item + "|")) return entry.getValue();
        }
        return null;
    }
}
