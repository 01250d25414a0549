/*
 * Checks that a load job's failure reaches only requests still registered when the queued
 * callbacks run, and that TaskRunner kinds 13, 14 and 15 pass their argument to an event relay, a
 * lifecycle tracker and a request handler.
 */
package app.runner;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import browser.BrowserRequest;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import jobs.LoadJob;
import lifecycle.LifecycleTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import relay.EventRelay;
import request.ImageRequest;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerLibraryKindsTest {

    @Test
    public void loadFailureReachesOnlyRequestsStillRegistered() {
        List<Runnable> queued = new ArrayList<>();
        LoadJob job = new LoadJob();
        ImageRequest kept = new ImageRequest();
        ImageRequest removed = new ImageRequest();
        // Callbacks go through the queue, so the failure is delivered only at forEach, after one
        // request has been removed; the pending count still ends at zero.
        job.addCallback(kept, queued::add);
        job.addCallback(removed, queued::add);
        job.onLoadFailed(new IOException("gone"));
        job.removeCallback(removed);
        queued.forEach(Runnable::run);
        assertSame(job.failure, kept.failure);
        assertNull(removed.failure);
        assertEquals(0, job.pendingCallbacks);
    }

    @Test
    public void relayHandlerAndTrackerKinds() {
        List<Object> seen = new ArrayList<>();
        new TaskRunner("event", 13, new EventRelay(seen::add)).run();
        BrowserRequest request = new BrowserRequest("https://example.org");
        // The cast picks the handler interface as the lambda's target type.
        new TaskRunner(request, 15, (handlers.RequestHandler) seen::add).run();
        assertEquals(List.of("event", request), seen);
        Application application = RuntimeEnvironment.getApplication();
        LifecycleTracker tracker = new LifecycleTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        Robolectric.buildActivity(Activity.class).setup();
        // One activity starts before and one after the kind 14 run, and the tracker ends with a
        // count of one.
        new TaskRunner(application, 14, tracker).run();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, tracker.startedActivities);
    }
}
