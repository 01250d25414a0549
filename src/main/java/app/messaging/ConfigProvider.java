/*
 * Reads this app's own manifest meta-data and reports whether messaging auto-init is enabled, as a
 * map with the single entry AUTO_INIT_ENABLED.
 */
package app.messaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * The messaging plug-in's settings: AUTO_INIT_ENABLED from the manifest meta-data
 * firebase_messaging_auto_init_enabled, true when it is not set.
 */
public final class ConfigProvider {
    public final Context context;

    public ConfigProvider(Context context) {
        this.context = context;
    }

    public final HashMap<String, Object> loadConfig() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A manifest with no meta-data at all, or without this key, yields true; only an explicit
        // false turns auto-init off.
        boolean autoInit = info.metaData == null || info.metaData.getBoolean("firebase_messaging_auto_init_enabled", true);
        HashMap<String, Object> config = new HashMap<>();
        config.put("AUTO_INIT_ENABLED", autoInit);
        return config;
    }
}
