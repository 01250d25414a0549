/*
 * Tests the account-service binder code against fake remote binders that check the transaction
 * code and interface token they get, then write a canned reply. remote() is the common builder;
 * accessor() fakes an account accessor, and broker() fakes a service broker that records the
 * request and answers through the callbacks binder the client sent. The tests cover a proxy
 * reading one boolean, the client's handshake and its disconnect, and the parceling and equality
 * of a resolve-account object.
 */
package account.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.os.*;
import api.ApiClientImpl;
import com.google.android.gms.common.internal.IAccountAccessor$Stub;
import com.google.android.gms.common.internal.zzd;
import connection.ConnectionResult;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceBinderTest {

    /** Fills the reply of a remote binder that checked the code and interface token. */
    public interface Answer {
        /**
         * Any exception thrown here is rethrown by remote() as an AssertionError, so a bad read or
         * write fails the test from inside the transaction.
         */
        void write(Parcel data, Parcel reply) throws Exception;
    }

    public static Binder remote(int expectedCode, String descriptor, Answer answer) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // A proxy that uses the wrong transaction code or interface token fails here, at
                // the call itself.
                assertEquals(expectedCode, code);
                data.enforceInterface(descriptor);
                try {
                    answer.write(data, reply);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Returning true marks the transaction as handled, so the caller goes on to read
                // reply.
                return true;
            }
        };
    }

    public static Binder accessor(String name) {
        return remote(2, IAccountAccessor$Stub.DESCRIPTOR, (data, reply) -> {
            reply.writeNoException();
            // The 1 marks a non-null account, and the account parcel follows; the account type is
            // always "t".
            reply.writeInt(1);
            new Account(name, "t").writeToParcel(reply, 0);
        });
    }

    public static Binder broker(IBinder service, ResultCallback[] requests) {
        return remote(46, "com.google.android.gms.common.internal.IGmsServiceBroker", (data, reply) -> {
            // Reads follow the order the client writes them: callbacks binder, then the non-null
            // flag 1, then the request parcel.
            IBinder callbacks = data.readStrongBinder();
            assertEquals(1, data.readInt());
            requests[0] = ResultCallback.CREATOR.createFromParcel(data);
            Parcel answer = Parcel.obtain();
            answer.writeInterfaceToken(zzd.DESCRIPTOR);
            answer.writeInt(0);
            answer.writeStrongBinder(service);
            answer.writeBundle(null);
            // The broker answers the way a real one would, through transaction 1 on the callbacks
            // binder: interface token, status 0, the service binder and a null bundle.
            callbacks.transact(1, answer, Parcel.obtain(), 0);
            reply.writeNoException();
        });
    }

    @Test
    public void accountEnabledProxyReadsTransaction7() throws Exception {
        // The proxy sends transaction 7 under descriptor "s", and the reply value 1 is read as
        // true.
        assertTrue(new AccountEnabledProxy(remote(7, "s", (data, reply) -> {
            reply.writeNoException();
            reply.writeInt(1);
        }), "s", 0).isEnabled());
    }

    @Test
    public void brokerHandsServiceOverUnlessClientDisconnectedFirst() {
        Binder service = new Binder();
        Binder accessor = accessor("a");
        ResultCallback[] requests = new ResultCallback[1];
        ApiClientImpl client = new ApiClientImpl(RuntimeEnvironment.getApplication(), broker(service, requests));
        client.getRemoteService(IAccountAccessor$Stub.asInterface(accessor), Collections.singleton("email"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), requests[0].callingPackage);
        assertSame(accessor, requests[0].accountAccessor);
        assertArrayEquals(new String[] {"email"}, requests[0].scopes);
        // The answer sent through the callbacks binder is only posted, so one result stays pending
        // until the main looper is idled.
        assertEquals(1, client.pendingResults.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(service, ((ServiceProxy) client.getService()).remote);
        assertTrue(client.pendingResults.isEmpty());

        // A second request followed by a disconnect before idling clears the pending results at
        // once, and after idling no service binder is kept, so a late answer does not reconnect
        // the client.
        client.getRemoteService(null, Collections.emptySet());
        client.disconnect();
        assertTrue(client.pendingResults.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(client.serviceBinder);
    }

    @Test
    public void resolveAccountResponseRoundTripsAndComparesAccounts() {
        ResolveAccountRequest response = new ResolveAccountRequest(2, accessor("a"), new ConnectionResult(0), true, false);
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResolveAccountRequest copy = ResolveAccountRequest.CREATOR.createFromParcel(parcel);
        // Version 2 and both flags survive the write and read back through the parcel.
        assertTrue(copy.version == 2 && copy.saveDefaultAccount && !copy.includeMetadata);
        assertEquals(response, copy);
        // Equal despite a different version and saveDefaultAccount flag, so neither field takes
        // part in equality.
        assertEquals(response, new ResolveAccountRequest(1, accessor("a"), new ConnectionResult(0), false, false));
        // A different account name, a null accessor, or a different connection result code (4
        // instead of 0) each make the objects unequal.
        assertNotEquals(response, new ResolveAccountRequest(2, accessor("b"), new ConnectionResult(0), true, false));
        assertNotEquals(response, new ResolveAccountRequest(2, null, new ConnectionResult(0), true, false));
        assertNotEquals(response, new ResolveAccountRequest(2, response.accountAccessorBinder, new ConnectionResult(4), true, false));
    }
}
