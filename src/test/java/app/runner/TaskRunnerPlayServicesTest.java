/*
 * Drives TaskRunner kinds that talk to services over binders: a messenger connection, handing a
 * sign-in account to a client, an install referrer call, and the measurement client's binding,
 * reconnection, settings and job completion. Several tests run tasks through onWorker, which
 * submits to the measurement core's scheduler executor, blocks until the task ends and surfaces
 * its exceptions as ExecutionException. The nested Service records calls in the calls list, and
 * binds counts the service connections that Robolectric's shadow application holds.
 */
package app.runner;

import static account.service.AccountServiceBinderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import account.service.ResolveAccountRequest;
import account.service.ResultCallback;
import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.*;
import api.ApiClientImpl;
import apiclient.ClientCallbacks;
import auth.SignInResult;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.internal.measurement.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import connection.ConnectionResult;
import holders.SharedHolder;
import ipc.IpcClient;
import ipc.IpcConnection;
import java.util.*;
import java.util.concurrent.*;
import measurement.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerPlayServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MeasurementCore core = new MeasurementCore(app);
    private final MeasurementServiceClient client = core.serviceClient;
    private final List<String> calls = new ArrayList<>();

    /** The measurement service, living in this process. */
    private final class Service extends Binder implements MeasurementService {
        Service() {
            // attachInterface makes queryLocalInterface with DESCRIPTOR return this object, so
            // callers in the same process get the Service itself rather than a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setCurrentScreen(long id, String name, String screenClass, String packageName) {
            calls.add(id + " " + name + " " + screenClass);
        }

        @Override
        public String getAppInstanceId(AppInfo appInfo) {
            return "id of " + appInfo.packageName;
        }
    }

    private void onWorker(Runnable task) throws Exception {
        core.scheduler.executor.submit(task).get();
    }

    private int binds() {
        return shadowOf(app).getBoundServiceConnections().size();
    }

    @Test
    public void kind5GivesConnectionItsMessengerOrFailsIt() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        Handler service = new Handler(Looper.getMainLooper(), message -> calls.add("got " + message.what));
        IpcConnection connection = new IpcConnection(new IpcClient(executor));
        // The message is queued before the connection exists and, once the messenger arrives, is
        // delivered to the main-looper handler as got 42.
        connection.queue.add(Message.obtain(null, 42));
        connection.onServiceConnected(null, new Messenger(service).getBinder());
        // Each empty task completes only after the executor's earlier work, which drains what
        // onServiceConnected queued.
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, connection.state);
        assertEquals(List.of("got 42"), calls);

        IpcConnection wrong = new IpcConnection(new IpcClient(executor));
        // A plain Binder carries no matching interface descriptor, so kind 5 leaves the connection
        // in state 4 with a failure message.
        new TaskRunner(wrong, 5, new Binder()).run();
        assertEquals(4, wrong.state);
        assertTrue(wrong.failure.startsWith("Invalid interface descriptor"));
        executor.shutdown();
    }

    @Test
    public void kind7HandsAccountAndScopesToClientOrReportsFailure() throws Exception {
        ResultCallback[] requests = new ResultCallback[1];
        Binder account = accessor("a");
        ClientCallbacks callbacks = signIn(new SignInResult(new ConnectionResult(0),
                new ResolveAccountRequest(1, account, new ConnectionResult(0), false, false)), broker(new Binder(), requests));
        assertEquals(new Account("a", "t"), callbacks.accountAccessor.getAccount());
        assertEquals(Set.of("email"), callbacks.scopes);
        assertSame(account, requests[0].accountAccessor);

        // A failing result, whether inside the resolve request or in the sign-in result itself,
        // reaches callbacks.failure unchanged.
        ConnectionResult failure = new ConnectionResult(5);
        assertSame(failure, signIn(new SignInResult(new ConnectionResult(0),
                new ResolveAccountRequest(1, account, failure, false, false)), null).failure);
        assertSame(failure, signIn(new SignInResult(failure, null), null).failure);
    }

    /** Runs kind 7 for a connected client; the sign-in client is disconnected on every path. */
    private ClientCallbacks signIn(SignInResult result, Binder broker) {
        ClientCallbacks callbacks = new ClientCallbacks(new ApiClientImpl(app, broker));
        callbacks.connected = true;
        ApiClientImpl signInClient = new ApiClientImpl(app, null);
        // A non-null binder lets the check after the run show that kind 7 disconnected the sign-in
        // client.
        signInClient.serviceBinder = new Binder();
        new TaskRunner(result, 7, new zact(signInClient, callbacks, Set.of("email"))).run();
        assertNull(signInClient.serviceBinder);
        return callbacks;
    }

    @Test
    public void kind16CallsReferrerServiceOnWorkerOnly() throws Exception {
        Binder referrer = remote(1, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", (data, reply) -> {
            // The service side reads the package name from the request bundle, records it and
            // answers with no exception and an empty bundle.
            calls.add(((Bundle) ParcelCodecs.createParcelable(data, Bundle.CREATOR)).getString("package_name"));
            reply.writeNoException();
            ParcelCodecs.writeParcelable(reply, new Bundle());
        });
        InstallReferrerConnection connection = new InstallReferrerConnection(new InstallReferrerHelper(core), "pkg");
        TaskRunner runner = new TaskRunner(connection, new InstallReferrerServiceProxy(referrer), connection);
        // On the test thread the runner throws without reaching the service; on the worker it
        // reaches the service, which records pkg, and then fails with the client-side message.
        assertThrows(IllegalStateException.class, runner::run);
        ExecutionException e = assertThrows(ExecutionException.class, () -> onWorker(runner));
        assertEquals("Unexpected call on client side", e.getCause().getMessage());
        assertEquals(List.of("pkg"), calls);
    }

    @Test
    public void kinds17To20CallServiceOnceBoundAndSetStateOnce() throws Exception {
        Intent start = new Intent("com.google.android.gms.measurement.START").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, new ComponentName(app, "S"), new Service());
        AppMeasurementDynamiteService dynamite = new AppMeasurementDynamiteService(core);
        // Kind 17 binds once; idling the main looper then connects the Service, so the receiver
        // gets the app instance id and the later kind 20 reaches setCurrentScreen.
        onWorker(new TaskRunner((MeasurementResultReceiver) calls::add, 17, dynamite));
        assertEquals(1, binds());
        shadowOf(Looper.getMainLooper()).idle();
        onWorker(new TaskRunner(new ScreenInfo(3L, "Main", "MainActivity"), 20, client));
        // With the service cleared, the second kind 20 records nothing, leaving two entries.
        client.service = null;
        onWorker(new TaskRunner(null, 20, client));
        assertEquals(List.of("id of " + app.getPackageName(), "3 Main MainActivity"), calls);

        // Kind 18 with false stores measurement_enabled as false in the measurement preferences.
        onWorker(new TaskRunner(Boolean.FALSE, 18, core.frontend));
        assertFalse(app.getSharedPreferences("measurement.prefs", 0).getBoolean("measurement_enabled", true));
        SharedHolder interceptor = new SharedHolder(0, false);
        // Setting the same interceptor twice is accepted; a different one is refused with the
        // already-set message.
        onWorker(new TaskRunner(interceptor, 19, dynamite));
        onWorker(new TaskRunner(interceptor, 19, dynamite));
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> onWorker(new TaskRunner(new SharedHolder(0, false), 19, dynamite)));
        assertEquals("EventInterceptor already set.", e.getCause().getMessage());
    }

    @Test
    public void kinds21And22ReconnectNowOrAfterDelay() throws Exception {
        // A preset service lets the kind 21 run show that it is cleared and a new bind is started.
        client.service = new Service();
        onWorker(new TaskRunner(new ComponentName(app, "S"), 21, client.handler));
        assertNull(client.service);
        assertEquals(1, binds());
        // The reconnect delay flag is shared state, so it is saved here and restored in the
        // finally block.
        Object delay = MeasurementFlags.reconnectDelay.value;
        MeasurementFlags.reconnectDelay.value = 1000L;
        try {
            // With a 1000 ms delay this result binds nothing at once; waiting 1100 ms on the
            // reconnect executor and then one worker round brings the second bind.
            onWorker(new TaskRunner(new ConnectionResult(7777), 22, client.handler));
            assertEquals(1, binds());
            client.reconnectExecutor.schedule(() -> { }, 1100, TimeUnit.MILLISECONDS).get();
            onWorker(() -> { });
            assertEquals(2, binds());
        } finally {
            MeasurementFlags.reconnectDelay.value = delay;
        }
        // With the flag restored, result 1 binds again by the time the worker task returns.
        onWorker(new TaskRunner(new ConnectionResult(1), 22, client.handler));
        assertEquals(3, binds());
    }

    @Test
    public void kind23FinishesJob() {
        MeasurementJobService service = Robolectric.setupService(MeasurementJobService.class);
        // onStartJob returns true; the job counts as finished once the main looper has idled.
        assertTrue(service.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
