// Stand-in for the measurement frontend: the enabled state and the event interceptor.
package measurement;

import holders.SharedHolder;

import android.content.SharedPreferences;

public final class MeasurementFrontend extends MeasurementComponent {
    public SharedHolder eventInterceptor;
    public Boolean enabled;

    public MeasurementFrontend(MeasurementCore owner) {
        super(owner);
    }

    // With persist, the state is also stored in the measurement preferences; null removes it.
    public void applyEnabledState(Boolean value, boolean persist) {
        assertOnWorkerThread();
        enabled = value;
        if (persist) {
            SharedPreferences.Editor editor = owner.context.getSharedPreferences("measurement.prefs", 0).edit();
            (value == null ? editor.remove("measurement_enabled") : editor.putBoolean("measurement_enabled", value)).apply();
        }
    }
}
