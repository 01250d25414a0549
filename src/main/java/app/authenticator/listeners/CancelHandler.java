/*
 * Cancel listener for dialogs that acts according to kind. Kind 0 stops the authenticator
 * activity's running login task, kind 1 closes that activity, and any other kind treats target as
 * a DialogOwner. Each kind must come with a target of the matching type, or the cast in onCancel
 * throws ClassCastException.
 */
package app.authenticator.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import dialogs.DialogOwner;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final int kind; public final Object target;


    public CancelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
@Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                Log.i("AuthenticatorActivity", "user cancelling authentication");
                AsyncTask<Void, Void, String> asyncTask = ((AuthenticatorActivity) target).loginTask;
                if (asyncTask != null) {
                    // Cancelling with interruption makes AsyncTask call LoginTask.onCancelled
                    // instead of onPostExecute, and onCancelled clears loginTask and dismisses the
                    // progress dialog.
                    asyncTask.cancel(true);
                    return;
                }
                return;
            case 1:
                ((AuthenticatorActivity) target).finish();
                return;
            default:
                ((DialogOwner) target).getClass();
                return;
        }
    }
}
