/*
 * Click listener that dispatches on kind. Kind 0 forwards to the authenticator activity's login
 * handler, kind 1 handles an alert dialog button, kind 2 finishes an action mode, and any other
 * kind collapses a toolbar's expanded action view. Target must have the type its kind expects,
 * since each branch casts it.
 */
package app.authenticator.listeners;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import actionmode.ActionModeBase;

import alert.AlertController;

import menu.ExpandableMenuItem;

import toolbar.ExpandedMenuPresenter;

public final class ClickHandler implements View.OnClickListener {
    public final int kind; public final Object target;


    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
@Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((AuthenticatorActivity) target).handleLogin(view);
                return;
            case 1:
                AlertController alert = (AlertController) target;
                Message buttonMessage;
                Message positiveMessage = alert.positiveMessage;
                Message negativeMessage = alert.negativeMessage;
                Message neutralMessage = alert.neutralMessage;
                // A message is sent only when the clicked button has one; Message.obtain copies
                // the stored message so the original stays reusable for later clicks.
                if (view == alert.positiveButton && positiveMessage != null) {
                    buttonMessage = Message.obtain(positiveMessage);
                } else if (view == alert.negativeButton && negativeMessage != null) {
                    buttonMessage = Message.obtain(negativeMessage);
                } else {
                    buttonMessage = view == alert.neutralButton && neutralMessage != null ? Message.obtain(neutralMessage) : null;
                }
                if (buttonMessage != null) {
                    buttonMessage.sendToTarget();
                }
                // Runs after every button click, even one without a message, posting what 1 with
                // the dialog interface to the alert's own handler.
                alert.handler.obtainMessage(1, alert.dialogInterface).sendToTarget();
                return;
            case 2:
                ((ActionModeBase) target).finish();
                return;
            default:
                ExpandableMenuItem expandedItem = null;
                ExpandedMenuPresenter presenter = ((Toolbar) target).expandedMenuPresenter;
                if (presenter != null) {
                    expandedItem = presenter.expandedItem;
                }
                // Nothing happens when there is no presenter or nothing is expanded.
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
