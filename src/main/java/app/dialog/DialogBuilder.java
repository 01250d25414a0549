/*
 * Collects dialog settings in an AlertParams held as params, which the caller fills in; create
 * casts it back and copies its context, title, message and both buttons' text and listeners into a
 * new AlertDialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.alert.AlertParams;

/**
 * Builds an alert dialog from the parameters its caller fills in.
 */
public final class DialogBuilder {
    public final Object params;

    public DialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertDialog create() {
        AlertParams p = (AlertParams) params;
        return new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener)
                .create();
    }
}
