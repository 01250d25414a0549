package tasks;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import app.runner.SyncHelper;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

/**
 * Runnable whose work is chosen by kind; owner and payload are what that work operates on.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DispatchRunnable(Object owner, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 9) {
            // After a login: the account it made or confirmed gets its contacts and calendar
            // synced now, as the plug-in's startSync asks. A failed login names no account.
            Context context = (Context) payload;
            String accountName = ((AuthenticatorActivity) owner).accountName;
            Account account = accountName == null ? null : SyncHelper.findAccount(context, accountName);
            if (account != null) {
                Bundle extras = new Bundle();
                extras.putBoolean("expedited", true);
                extras.putBoolean("force", true);
                ContentResolver.requestSync(account, ContactsContract.AUTHORITY, extras);
                ContentResolver.requestSync(account, CalendarContract.AUTHORITY, extras);
            }
        }
    }
}
