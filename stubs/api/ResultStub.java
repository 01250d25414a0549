// Stand-in for the Play services status callback binder that completes an API call's task.
package api;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.ResultSource;

public final class ResultStub extends Binder {
    public static final String DESCRIPTOR = "api.IResultCallback";
    public final ResultSource resultSource;

    public ResultStub(ResultSource resultSource, int kind) {
        this.resultSource = resultSource;
    }

    // Transaction 1 carries a status code and a message: 0 completes the task, any other code fails it.
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        String message = data.readString();
        if (status == 0) {
            resultSource.setResult(null);
        } else {
            resultSource.setFailure(new Exception("Status " + status + ": " + message));
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
