// Stand-in for the measurement service interface; the bound service lives in this process.
package measurement;

import android.os.IInterface;
import android.os.RemoteException;

public interface MeasurementService extends IInterface {
    String DESCRIPTOR = "measurement.MeasurementService";

    void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;

    String getAppInstanceId(AppInfo appInfo) throws RemoteException;
}
