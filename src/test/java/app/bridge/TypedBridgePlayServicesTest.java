/*
 * Tests TypedBridge paths around measurement and API clients: registering an event listener with a
 * MeasurementSdkClient, sending request params over a binder with a result stub, and tracking a
 * consent source per ConsentKind. The listener test covers a client whose service is already
 * loaded and one whose registration runs on its worker thread once the service has been set.
 */
package app.bridge;

import static account.service.AccountServiceBinderTest.*;
import static org.junit.Assert.*;

import android.os.*;
import android.util.Pair;
import api.*;
import com.google.android.gms.internal.measurement.MeasurementSdkClient;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import consent.ConsentKind;
import consent.ConsentSource;
import java.util.EnumMap;
import java.util.concurrent.CountDownLatch;
import listeners.EventListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.ResultSource;

@RunWith(RobolectricTestRunner.class)
public class TypedBridgePlayServicesTest {

    @Test
    public void registerEventListenerOnceOnServiceElseOnWorker() throws Exception {
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService(null);
        EventListener listener = new EventListener() { };
        MeasurementSdkClient loaded = new MeasurementSdkClient(service);
        new TypedBridge(0, loaded).registerEventListener(listener);
        // Registering the same listener twice adds it once to the client and once to the service.
        new TypedBridge(0, loaded).registerEventListener(listener);
        assertEquals(1, loaded.eventListeners.size());
        assertEquals(1, service.listeners.size());
        // The service wraps the listener, so the original is reached through the entry's listener
        // field.
        assertSame(listener, service.listeners.get(0).listener);

        MeasurementSdkClient loading = new MeasurementSdkClient(null);
        CountDownLatch loadingDone = new CountDownLatch(1);
        // The worker is held on the latch, so the registration below queues behind it and sees the
        // service only after it is assigned.
        loading.runOnWorker(() -> {
            try {
                loadingDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        new TypedBridge(0, loading).registerEventListener(listener);
        loading.service = service;
        loadingDone.countDown();
        // Waiting on an empty task submitted after the registration lets the queued registration
        // finish before the check.
        loading.worker.submit(() -> { }).get();
        // For the pending listener the client keeps a Pair, whose second element is the wrapper
        // that became the service's second listener.
        assertSame(((Pair) loading.eventListeners.get(0)).second, service.listeners.get(1));
    }

    @Test
    public void acceptSendsParamsWithResultStub() {
        Bundle[] sent = new Bundle[1];
        // The binder reads the callback binder, an int 1 and the bundle, then calls the callback
        // with transaction 1 carrying status code 0 and a null message.
        Binder service = remote(1, ApiClientImpl.DESCRIPTOR, (data, reply) -> {
            IBinder callback = data.readStrongBinder();
            assertEquals(1, data.readInt());
            sent[0] = data.readBundle(getClass().getClassLoader());
            Parcel status = Parcel.obtain();
            status.writeInterfaceToken(ResultStub.DESCRIPTOR);
            status.writeInt(0);
            status.writeString(null);
            callback.transact(1, status, null, 0);
            reply.writeNoException();
        });
        ApiClientImpl client = new ApiClientImpl(RuntimeEnvironment.getApplication(), null);
        // The binder is set directly on the client, so requests go to it without a service
        // connection.
        client.serviceBinder = service;
        Bundle values = new Bundle();
        values.putString("k", "v");
        ResultSource result = new ResultSource();
        new TypedBridge(new ApiConfig(), new RequestParams(values)).accept(client, result);
        assertEquals("v", sent[0].getString("k"));
        // The result task succeeds once the callback reports status 0.
        assertTrue(result.task.isSuccessful());
    }

    @Test
    public void consentSourcesMapCodesAndPrintInKindOrder() {
        EnumMap<ConsentKind, ConsentSource> given = new EnumMap<>(ConsentKind.class);
        given.put(ConsentKind.AD_STORAGE, ConsentSource.TCF);
        // setSource turns an integer code into a source for one kind and putSource sets a source
        // directly; toString prints the sources in kind order.
        TypedBridge consent = new TypedBridge(given);
        given.put(ConsentKind.AD_STORAGE, ConsentSource.API);
        assertEquals("14000", consent.toString());
        consent.setSource(ConsentKind.AD_STORAGE, -10);
        consent.setSource(ConsentKind.ANALYTICS_STORAGE, -30);
        consent.setSource(ConsentKind.AD_USER_DATA, -20);
        consent.setSource(ConsentKind.AD_PERSONALIZATION, 30);
        assertEquals("12413", consent.toString());
        consent.setSource(ConsentKind.AD_USER_DATA, 0);
        consent.setSource(ConsentKind.AD_PERSONALIZATION, 5);
        consent.putSource(ConsentKind.AD_STORAGE, ConsentSource.INITIALIZATION);
        assertEquals("13410", consent.toString());
    }
}
