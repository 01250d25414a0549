// Stand-in for the measurement entry point that SDK callers load; it keeps the event listeners they register.
package com.google.android.gms.measurement.internal;

import measurement.MeasurementCore;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.i0_2;

import java.util.ArrayList;

public class AppMeasurementDynamiteService {
    public final MeasurementCore l;
    public final ArrayList<i0_2> listeners = new ArrayList<>();

    public AppMeasurementDynamiteService(MeasurementCore l) {
        this.l = l;
    }

    public void registerOnMeasurementEventListener(i0_2 listener) throws RemoteException {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
