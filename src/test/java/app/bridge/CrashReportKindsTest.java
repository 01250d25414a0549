/*
 * Tests crash-report work started through DispatchTask kinds and a TypedBridge. Kind 99 writes a
 * custom key to disk through a background executor, kind 28 builds an on-demand report only once
 * settings are present, and kind 27 sets a flag. A batch operation wrapped in the bridge sends
 * cached reports only when settings arrive.
 */
package app.bridge;

import static org.junit.Assert.*;

import counters.ExceptionCounters;
import crash.*;
import io.flutter.plugins.firebase.crashlytics.FlutterError;
import metadata.ReferenceHolder;
import settings.*;
import workers.BackgroundExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportKindsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void customKeyIsSanitisedAndWrittenOnlyWhenChanged() throws Exception {
        File file = new File(folder.getRoot(), "key");
        ExecutorService disk = Executors.newSingleThreadExecutor();
        ReferenceHolder holder = new ReferenceHolder(file, new BackgroundExecutor(disk));
        CrashReportHandler handler = new CrashReportHandler(new CrashController(holder), new ExceptionCounters());
        // 1100 characters with two leading spaces: the value is trimmed and cut to 1024 characters
        // before it is written.
        String value = "x".repeat(1100);
        new DispatchTask(handler, 99, "  " + value).run();
        // An empty task on the single-thread executor finishes only after the write queued before
        // it.
        disk.submit(() -> { }).get();
        assertEquals(value.substring(0, 1024), Files.readString(file.toPath()));
        assertTrue(file.delete());
        new DispatchTask(handler, 99, value).run();
        disk.submit(() -> { }).get();
        // The same value again, after trimming, counts as no change, so nothing is written and the
        // deleted file stays gone.
        assertFalse(file.exists());
        disk.shutdown();
    }

    @Test
    public void onDemandReportNeedsSettingsAndCarriesTheCounts() {
        CrashController controller = new CrashController(null);
        ExceptionCounters counters = new ExceptionCounters();
        counters.recordedCount.set(3);
        counters.droppedCount.set(1);
        CrashReportHandler handler = new CrashReportHandler(controller, counters);
        new DispatchTask(handler, 28, new FlutterError("boom")).run();
        // Without a settings provider the report is dropped.
        assertTrue(controller.reports.isEmpty());
        controller.settingsProvider = new SettingsProvider();
        new DispatchTask(handler, 28, new FlutterError("boom")).run();
        String report = controller.reports.get(0);
        // The report carries the error message and the counter values 3 and 1.
        assertTrue(report, report.contains("boom") && report.contains("recorded-exceptions=3") && report.contains("dropped-exceptions=1"));
        new DispatchTask(controller, 27, "flag").run();
        // Kind 27 stores the named flag as false.
        assertEquals(Boolean.FALSE, controller.flags.get("flag"));
    }

    @Test
    public void cachedReportsAreSentOnceSettingsArrive() {
        CrashlyticsCore core = new CrashlyticsCore();
        core.dataStore.current.add("r1");
        core.dataStore.open = "r2";
        TypedBridge bridge = new TypedBridge(0, new ops.BatchOperation(core));
        assertTrue(bridge.then(null).isComplete());
        assertTrue(core.reportSender.sent.isEmpty());
        // Null settings still complete the step, but nothing is sent and the unsent-reports future
        // stays open.
        assertFalse(core.unsentReports.isDone());
        assertTrue(bridge.then(new AppSettings()).isComplete());
        assertEquals(Arrays.asList("r1", "r2"), core.reportSender.sent);
        assertTrue(core.dataStore.current.isEmpty());
        // With settings the current reports go first and the open one last; the current list is
        // emptied and the future completes.
        assertTrue(core.unsentReports.isDone());
    }
}
