// Stand-in for the crash reporter's controller: keeps keys and flags, and records the crashes it is handed.
package crash;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import metadata.ReferenceHolder;

import settings.SettingsProvider;

public final class CrashController {
    public SettingsProvider settingsProvider;
    public final ReferenceHolder metadata;
    public final Map<String, Boolean> flags = new ConcurrentHashMap<>();
    public final Map<String, String> internalKeys = new ConcurrentHashMap<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public CrashController(ReferenceHolder metadata) {
        this.metadata = metadata;
    }

    public void updateFlag(String name, Boolean value) {
        flags.put(name, value);
    }

    public void setInternalKey(String key, String value) {
        internalKeys.put(key, value);
    }

    /** Records a report of the error: thread, error and the internal keys at that moment. */
    public void handleUncaughtException(SettingsProvider settings, Thread thread, Throwable error, boolean onDemand) {
        reports.add(thread.getName() + " " + error + " " + new TreeMap<>(internalKeys));
    }
}
