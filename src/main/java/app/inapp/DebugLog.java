package app.inapp;

import android.util.Log;

/**
 * Debug output of the in-app messaging parts.
 */
public final class DebugLog {

    public static void debug(String text) {
        Log.d("FIAM.Headless", text);
    }
}
