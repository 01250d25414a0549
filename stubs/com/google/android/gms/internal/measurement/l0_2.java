// Stand-in for the measurement SDK client: its event listeners, the measurement service once loaded, and its worker.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class l0_2 {
    /** The log tag. */
    public final String a = "FA";
    /** Pairs of a listener and its wrapper. */
    public final ArrayList e = new ArrayList();
    /** The measurement service; null until it is loaded. */
    public AppMeasurementDynamiteService h;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public l0_2(AppMeasurementDynamiteService h) {
        this.h = h;
    }

    // Runs the task on the worker, after the tasks before it.
    public void b(Runnable task) {
        worker.execute(task);
    }
}
