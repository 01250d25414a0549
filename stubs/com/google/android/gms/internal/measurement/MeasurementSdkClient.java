// Stand-in for the measurement SDK client: its event listeners, the measurement service once loaded, and its worker.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementSdkClient {
    /** The log tag. */
    public final String logTag = "FA";
    /** Pairs of a listener and its wrapper. */
    public final ArrayList eventListeners = new ArrayList();
    /** The measurement service; null until it is loaded. */
    public AppMeasurementDynamiteService service;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public MeasurementSdkClient(AppMeasurementDynamiteService service) {
        this.service = service;
    }

    // Runs the task on the worker, after the tasks before it.
    public void runOnWorker(Runnable task) {
        worker.execute(task);
    }
}
