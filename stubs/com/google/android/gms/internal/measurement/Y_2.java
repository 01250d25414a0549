// Stand-in for the measurement SDK client's task on its worker; kind 2 registers an event listener on the service.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class Y_2 implements Runnable {
    public final l0_2 measurement;
    public final Object value;

    public Y_2(l0_2 measurement, Object value, int kind) {
        this.measurement = measurement;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            measurement.h.registerOnMeasurementEventListener((i0_2) value);
        } catch (RemoteException | RuntimeException e) {
            Log.w(measurement.a, "Failed to register event listener", e);
        }
    }
}
