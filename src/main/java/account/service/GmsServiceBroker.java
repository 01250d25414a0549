package account.service;

import android.os.IInterface;

import com.google.android.gms.common.internal.zzd;

/**
 * The service broker: hands the service a request names back through the callbacks binder.
 */
public interface GmsServiceBroker extends IInterface {
    void getService(zzd callbacks, ResultCallback request);
}
