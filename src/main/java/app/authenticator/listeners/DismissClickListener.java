/*
 * Dialog button listener that finishes the authenticator activity for any button, since the which
 * argument is never read.
 */
package app.authenticator.listeners;

import android.content.DialogInterface;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final AuthenticatorActivity activity;

    public DismissClickListener(AuthenticatorActivity authenticatorActivity) {
        this.activity = authenticatorActivity;
    }
@Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
