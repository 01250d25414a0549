/*
 * Covers future and work helpers behind TaskRunner kinds: progress reported when a future
 * completes, a serial runner, a constraint-tracking worker started through WorkStarter, and
 * delayed scheduling of a work spec on the main looper.
 */
package app.runner;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import delayed.DelayedScheduler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import model.WorkSpecRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import serial.SerialRunner;
import settable.SettableResult;
import work.RetryOutcome;
import workstart.WorkStarter;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerFutureWorkTest {

    private final List<Object> heard = new ArrayList<>();

    @Test
    public void kind0ReportsProgressOfOneOrMoreAndForwardsFailures() {
        ProgressTracker tracker = new ProgressTracker(Runnable::run);
        for (float p : new float[] {1.0F, 0.4F}) {
            SettableResult future = new SettableResult();
            // With a direct executor the listener runs inside set; 1.0 is reported and 0.4 is not,
            // the progress stays 1.0 and the running flag is clear after each.
            tracker.track(future, "s", "f", (session, frame, value) -> heard.add(session + "/" + frame + "/" + value));
            future.set(p);
            assertFalse(tracker.running.get());
        }
        assertEquals("[s/f/1.0]", heard.toString());
        assertEquals(1.0F, tracker.progress, 0);

        ProgressCallback callback = new ProgressCallback(tracker, null, null, null);
        SettableResult failed = new SettableResult();
        IllegalStateException boom = new IllegalStateException();
        failed.setException(boom);
        // Kind 0 with an already failed future hands its exception to the callback.
        new TaskRunner(failed, 0, callback).run();
        assertSame(boom, callback.failure);
        assertEquals("TaskRunner{" + callback + "}", new TaskRunner(failed, 0, callback).toString());
    }

    @Test
    public void kind2RunsTasksOneAfterAnotherEvenWhenOneThrows() {
        List<Runnable> delegate = new ArrayList<>();
        SerialRunner serial = new SerialRunner(delegate::add);
        serial.execute(() -> { heard.add("a"); throw new IllegalStateException(); });
        serial.execute(() -> heard.add("b"));
        // The second task waits behind the first, so the delegate holds only one runnable until
        // the first has run, and the first one's throw does not stop the second.
        assertEquals(1, delegate.size());
        assertThrows(IllegalStateException.class, () -> delegate.get(0).run());
        delegate.get(1).run();
        assertEquals("[a, b]", heard.toString());
    }

    @Test
    public void kinds3And4FollowTheDelegateOrRetry() throws Exception {
        for (boolean unmet : new boolean[] {false, true}) {
            SettableResult inner = new SettableResult();
            ConstraintTrackingWorker worker = new ConstraintTrackingWorker(() -> inner, Runnable::run);
            SettableResult result = new WorkStarter(worker).start(Runnable::run);
            if (unmet) {
                // With constraints unmet the result becomes a retry outcome once the inner future
                // completes; otherwise it passes the inner value through, and in neither case does
                // it finish earlier.
                worker.onConstraintsNotMet();
            }
            assertFalse(result.isDone());
            inner.set("ok");
            assertEquals(unmet ? new RetryOutcome() : "ok", result.get());
        }
    }

    @Test
    public void defaultKindSchedulesTheWorkSpecAfterTheDelay() {
        // The callback records the array length followed by the first id, so one spec with id w
        // yields 1w.
        new DelayedScheduler(specs -> heard.add(specs.length + specs[0].id), new Handler(Looper.getMainLooper()))
                .schedule(new WorkSpecRecord("w"), 1000);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("[1w]", heard.toString());
    }
}
