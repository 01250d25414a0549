// Stand-in for the measurement worker: one thread that runs the measurement tasks in order.
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementScheduler extends MeasurementComponent {
    public volatile Thread worker;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Measurement Worker");
        thread.setDaemon(true);
        return worker = thread;
    });

    public MeasurementScheduler(MeasurementCore owner) {
        super(owner);
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void assertOnWorkerThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
