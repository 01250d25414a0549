package account.service;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Gives the account a sign-in resolved; a remote one answers transaction 2.
 */
public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;
}
