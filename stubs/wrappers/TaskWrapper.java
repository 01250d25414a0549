// Stand-in for a measurement wrapper task; kind 15 runs the delayed reconnect of a TaskRunner kind 22 on the worker.
package wrappers;

import app.runner.TaskRunner;
import measurement.MeasurementServiceClient;
import measurement.ServiceConnectionHandler;

public final class TaskWrapper implements Runnable {
    public final Object target;

    public TaskWrapper(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        MeasurementServiceClient client = ((ServiceConnectionHandler) ((TaskRunner) target).owner).client;
        client.owner.scheduler.post(client::reconnect);
    }
}
