// Stand-in for a Play services API client whose service takes request parameters with a result callback.
package api;

import clients.BaseClient;

import android.content.Context;
import android.os.IBinder;

public final class ApiClientImpl extends BaseClient {
    public static final int SERVICE_ID = 1;
    public static final String DESCRIPTOR = "api.IApiService";

    public ApiClientImpl(Context context, IBinder brokerBinder) {
        super(context, brokerBinder, SERVICE_ID, DESCRIPTOR);
    }
}
