package account.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import org.robolectric.RuntimeEnvironment;
import api.ApiClientImpl;
import com.google.android.gms.common.internal.IAccountAccessor$Stub;
import com.google.android.gms.common.internal.zzd;
import connection.ConnectionResult;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceBinderTest {

    /** A remote account accessor: answers transaction 2 with the account. */
    public static Binder accessor(Account account) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                assertEquals(2, code);
                data.enforceInterface(IAccountAccessor$Stub.DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(1);
                account.writeToParcel(reply, 0);
                return true;
            }
        };
    }

    /** A service broker: answers transaction 46 through the callbacks with the service binder. */
    public static Binder broker(IBinder service, ResultCallback[] requests) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                assertEquals(46, code);
                data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
                IBinder callbacks = data.readStrongBinder();
                assertEquals(1, data.readInt());
                requests[0] = ResultCallback.CREATOR.createFromParcel(data);
                Parcel answer = Parcel.obtain();
                answer.writeInterfaceToken(zzd.DESCRIPTOR);
                answer.writeInt(0);
                answer.writeStrongBinder(service);
                answer.writeBundle(null);
                callbacks.transact(1, answer, Parcel.obtain(), 0);
                reply.writeNoException();
                return true;
            }
        };
    }

    @Test
    public void accountEnabledProxyReadsTransaction7() throws Exception {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("status");
                reply.writeNoException();
                reply.writeInt(code == 7 ? 1 : 0);
                return true;
            }
        };
        assertTrue(new AccountEnabledProxy(remote, "status", 0).isEnabled());
    }

    @Test
    public void brokerHandsServiceOverUnlessClientDisconnectedFirst() {
        Context context = RuntimeEnvironment.getApplication();
        Binder service = new Binder();
        Binder accessor = accessor(new Account("a", "t"));
        ResultCallback[] requests = new ResultCallback[1];
        ApiClientImpl client = new ApiClientImpl(context, broker(service, requests));
        client.getRemoteService(IAccountAccessor$Stub.asInterface(accessor), Collections.singleton("email"));
        assertEquals(ApiClientImpl.SERVICE_ID, requests[0].serviceId);
        assertEquals(context.getPackageName(), requests[0].callingPackage);
        assertSame(accessor, requests[0].accountAccessor);
        assertArrayEquals(new String[] {"email"}, requests[0].scopes);
        assertEquals(1, client.pendingResults.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, ((ServiceProxy) client.getService()).remote);
        assertTrue(client.pendingResults.isEmpty());

        client.getRemoteService(null, Collections.emptySet());
        client.disconnect();
        assertTrue(client.pendingResults.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(client.serviceBinder);
    }

    @Test
    public void resolveAccountRequestRoundTripsAndComparesAccounts() {
        Binder first = accessor(new Account("a", "t"));
        ResolveAccountRequest request = new ResolveAccountRequest(2, first, new ConnectionResult(0), true, false);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResolveAccountRequest copy = ResolveAccountRequest.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.version);
        assertTrue(copy.saveDefaultAccount);
        assertFalse(copy.includeMetadata);
        assertEquals(request, copy);
        assertEquals(request, new ResolveAccountRequest(1, accessor(new Account("a", "t")), new ConnectionResult(0), false, false));
        assertNotEquals(request, new ResolveAccountRequest(2, accessor(new Account("b", "t")), new ConnectionResult(0), true, false));
        assertNotEquals(request, new ResolveAccountRequest(2, first, new ConnectionResult(4), true, false));
        assertNotEquals(request, new ResolveAccountRequest(2, null, new ConnectionResult(0), true, false));
    }
}
