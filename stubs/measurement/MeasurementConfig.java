// Stand-in for the measurement settings; no app id overrides a flag here.
package measurement;

public final class MeasurementConfig {

    public boolean isFlagEnabled(String appId, MeasurementFlags flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }
}
