// Stand-in for the measurement receiver that an SDK caller hands in for a result.
package com.google.android.gms.internal.measurement;

public interface MeasurementResultReceiver {
    void onResult(String value);
}
