// Stand-in for the measurement entry point that SDK callers load; it keeps the event listeners they register.
package com.google.android.gms.measurement.internal;

import measurement.MeasurementCore;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.EventListenerWrapper;

import java.util.ArrayList;

public class AppMeasurementDynamiteService {
    public final MeasurementCore core;
    public final ArrayList<EventListenerWrapper> listeners = new ArrayList<>();

    public AppMeasurementDynamiteService(MeasurementCore core) {
        this.core = core;
    }

    public void registerOnMeasurementEventListener(EventListenerWrapper listener) throws RemoteException {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
