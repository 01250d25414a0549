/*
 * Binder interface for a remote source that reports a ConnectionInfo status and an integer
 * version. Both calls may throw RemoteException.
 */
package account.service;

import wrapper.ConnectionInfo;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultProvider extends IInterface {
   ConnectionInfo getStatus() throws RemoteException;

   int getVersion() throws RemoteException;
}
