// Stand-in for the measurement SDK client's task on its worker; kind 2 registers an event listener on the service.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class MeasurementSdkTask implements Runnable {
    public final MeasurementSdkClient measurement;
    public final Object value;

    public MeasurementSdkTask(MeasurementSdkClient measurement, Object value, int kind) {
        this.measurement = measurement;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            measurement.service.registerOnMeasurementEventListener((EventListenerWrapper) value);
        } catch (RemoteException | RuntimeException e) {
            Log.w(measurement.logTag, "Failed to register event listener", e);
        }
    }
}
