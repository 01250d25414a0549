/*
 * Tests how suspended calls resume from futures and dispatchers, and how a bounded dispatcher runs
 * its tasks in batches. Work handed to the queueing dispatcher lands in the queued list and runs
 * only when a test calls it.
 */
package app.runner;

import static org.junit.Assert.*;

import app.async.ResultForwarder;
import app.core.Done;
import app.core.Failure;
import app.core.Outcome;
import coroutines.SuspendedCall;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import limited.BoundedDispatcher;
import org.junit.Test;
import scheduler.BaseDispatcher;
import settable.SettableResult;

public class TaskRunnerCoroutineTest {

    private final List<Object> resumed = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    private final BaseDispatcher queueing = new BaseDispatcher(queued::add);

    @Test
    public void kind6ResumesWithValueFailureOrCancellation() {
        SettableResult[] futures = {new SettableResult(), new SettableResult(), new SettableResult()};
        SuspendedCall call = null;
        for (SettableResult future : futures) {
            // The direct dispatcher resumes each call inside set, setException or cancel; only the
            // last call is kept, so the canceled check applies to the third future.
            call = new SuspendedCall(new ResultForwarder(resumed::add, 1), new BaseDispatcher(Runnable::run));
            call.await(future);
        }
        IllegalStateException boom = new IllegalStateException();
        futures[0].set("v");
        futures[1].setException(boom);
        futures[2].cancel(false);
        assertEquals("v", resumed.get(0));
        assertSame(boom, ((Failure) resumed.get(1)).exception);
        assertTrue(((Failure) resumed.get(2)).exception instanceof CancellationException);
        assertTrue(call.canceled);
    }

    @Test
    public void kind11ResumesOnThisThreadOnlyForItsOwnDispatcher() {
        // Call and runner share one dispatcher, so the call resumes at once with an outcome whose
        // value is Done.DONE.
        new TaskRunner(new SuspendedCall(out -> resumed.add(((Outcome) out).value), queueing), 11, queueing).run();
        assertEquals(List.of(Done.DONE), resumed);
        // Here the dispatchers differ, so the resume goes to the queue and happens only when the
        // queued task runs.
        new TaskRunner(new SuspendedCall(resumed::add, queueing), 11, new BaseDispatcher(Runnable::run)).run();
        assertEquals(1, resumed.size());
        queued.get(0).run();
        assertEquals(2, resumed.size());
    }

    @Test
    public void kind12RunsSixteenTasksThenHandsItselfBack() throws Exception {
        BoundedDispatcher bounded = new BoundedDispatcher(queueing, 1);
        for (int i = 0; i < 20; i++) {
            bounded.dispatch(null, () -> {
                // The third task throws; that turn still runs 16 tasks, reports the exception once
                // to the thread's handler and queues the same worker again, which then runs the
                // last 4.
                if (resumed.add(resumed.size()) && resumed.size() == 3) {
                    throw new IllegalStateException();
                }
            });
        }
        assertEquals(1, queued.size());
        List<Throwable> reported = new ArrayList<>();
        Thread thread = new Thread(queued.get(0));
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        thread.start();
        thread.join();
        assertEquals(16, resumed.size());
        assertEquals(1, reported.size());
        assertSame(queued.get(0), queued.get(1));
        queued.get(1).run();
        assertEquals(20, resumed.size());
    }
}
