// Stand-in for the measurement log: messages go to the Android log under the tag FA.
package measurement;

import android.util.Log;

public final class MeasurementLog extends MeasurementComponent {
    public final Channel errors = new Channel(Log.ERROR);
    public final Channel verbose = new Channel(Log.VERBOSE);

    public MeasurementLog(MeasurementCore owner) {
        super(owner);
    }

    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithValue(String message, Object value) {
            log(message + ", " + value);
        }
    }
}
