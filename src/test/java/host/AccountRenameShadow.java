/*
 * Gives Robolectric's account manager a renameAccount. It adds an account with the new name and
 * the same type and password, copies each user data entry onto it, and then removes the old
 * account. It answers with a future that is already done and yields the renamed account; the
 * callback and handler are not used.
 */
package host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Renames an account as Android's account manager does (password and user data move to the new
 * name); Robolectric's account manager leaves renameAccount out.
 */
@Implements(AccountManager.class)
public class AccountRenameShadow extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Account> renameAccount(Account account, String newName,
            AccountManagerCallback<Account> callback, Handler handler) {
        Account renamed = new Account(newName, account.type);
        // userData is a private field of ShadowAccountManager, so it is read by reflection; the
        // old account must have an entry there for the copy loop.
        Map<Account, Map<String, String>> userData = ReflectionHelpers.getField(this, "userData");
        // The new account is added before its user data is set.
        addAccountExplicitly(renamed, getPassword(account), null);
        for (Map.Entry<String, String> entry : userData.get(account).entrySet()) {
            setUserData(renamed, entry.getKey(), entry.getValue());
        }
        // The old account is removed last, after its password and data were read.
        removeAccountExplicitly(account);
        return new AccountManagerFuture<Account>() {
            public boolean cancel(boolean interrupt) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public Account getResult() { return renamed; }
            public Account getResult(long timeout, TimeUnit unit) { return renamed; }
        };
    }
}
