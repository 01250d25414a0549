// Stand-in for the work library's logger.
package work;

import android.util.Log;

public final class WorkLog {

    private static final WorkLog INSTANCE = new WorkLog();

    public static WorkLog get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
