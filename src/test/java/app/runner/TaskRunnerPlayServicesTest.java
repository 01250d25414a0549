package app.runner;

import static account.service.AccountServiceBinderTest.accessor;
import static account.service.AccountServiceBinderTest.broker;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import account.service.ResolveAccountRequest;
import account.service.ResultCallback;
import android.accounts.Account;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import api.ApiClientImpl;
import apiclient.ClientCallbacks;
import auth.SignInResult;
import com.google.android.gms.common.api.internal.zact;
import connection.ConnectionResult;
import ipc.IpcClient;
import ipc.IpcConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerPlayServicesTest {

    @Test
    public void kind5GivesConnectionItsMessengerOrFailsIt() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        List<Integer> received = new ArrayList<>();
        Handler service = new Handler(Looper.getMainLooper(), message -> received.add(message.what));
        IpcConnection connection = new IpcConnection(new IpcClient(executor));
        connection.queue.add(android.os.Message.obtain(null, 42));
        connection.onServiceConnected(null, new Messenger(service).getBinder());
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, connection.state);
        assertEquals(List.of(42), received);

        IpcConnection nothing = new IpcConnection(new IpcClient(executor));
        new TaskRunner(nothing, 5, null).run();
        assertEquals("Null service connection", nothing.failure);
        IpcConnection wrong = new IpcConnection(new IpcClient(executor));
        new TaskRunner(wrong, 5, new Binder()).run();
        assertEquals(4, wrong.state);
        assertNull(wrong.messenger);
        assertTrue(wrong.failure.startsWith("Invalid interface descriptor"));
        executor.shutdown();
    }

    @Test
    public void kind7HandsAccountAndScopesToClientOrReportsFailure() throws Exception {
        Binder service = new Binder();
        ResultCallback[] requests = new ResultCallback[1];
        Binder account = accessor(new Account("a", "t"));
        Set<String> scopes = Collections.singleton("email");

        ClientCallbacks callbacks = signIn(new SignInResult(new ConnectionResult(0),
                new ResolveAccountRequest(1, account, new ConnectionResult(0), false, false)), broker(service, requests), scopes);
        assertEquals(new Account("a", "t"), callbacks.accountAccessor.getAccount());
        assertSame(scopes, callbacks.scopes);
        assertSame(account, requests[0].accountAccessor);
        assertNull(callbacks.failure);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, ((ApiClientImpl) callbacks.client).serviceBinder);

        ConnectionResult resolveFailure = new ConnectionResult(5);
        assertSame(resolveFailure, signIn(new SignInResult(new ConnectionResult(0),
                new ResolveAccountRequest(1, account, resolveFailure, false, false)), null, scopes).failure);
        ConnectionResult signInFailure = new ConnectionResult(13);
        assertSame(signInFailure, signIn(new SignInResult(signInFailure, null), null, scopes).failure);
        assertEquals(4, signIn(new SignInResult(new ConnectionResult(0),
                new ResolveAccountRequest(1, null, new ConnectionResult(0), false, false)), null, scopes).failure.errorCode);
    }

    /** Runs kind 7 for a connected client; the sign-in client is always disconnected. */
    private static ClientCallbacks signIn(SignInResult result, Binder broker, Set<String> scopes) {
        ClientCallbacks callbacks = new ClientCallbacks(new ApiClientImpl(RuntimeEnvironment.getApplication(), broker));
        callbacks.connected = true;
        ApiClientImpl signInClient = new ApiClientImpl(RuntimeEnvironment.getApplication(), null);
        signInClient.serviceBinder = new Binder();
        new TaskRunner(result, 7, new zact(signInClient, callbacks, scopes)).run();
        assertNull(signInClient.serviceBinder);
        return callbacks;
    }
}
