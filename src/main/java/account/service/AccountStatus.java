package account.service;

import android.os.RemoteException;

/**
 * Tells whether the account service is enabled.
 */
public interface AccountStatus {
    boolean isEnabled() throws RemoteException;
}
