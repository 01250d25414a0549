// Stand-in for the support library's alert dialog controller: its three buttons share one click handler.
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import app.authenticator.listeners.ClickHandler;

public class AlertController {
    public final DialogInterface dialogInterface;
    public final Handler handler;
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;

    public AlertController(Context context, DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
        // Message 1 dismisses the dialog; a button's message calls its listener with the button.
        handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1) {
                ((DialogInterface) message.obj).dismiss();
            } else {
                ((DialogInterface.OnClickListener) message.obj).onClick(dialogInterface, message.what);
            }
            return true;
        });
        View.OnClickListener click = new ClickHandler(1, this);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        neutralButton = new Button(context);
        positiveButton.setOnClickListener(click);
        negativeButton.setOnClickListener(click);
        neutralButton.setOnClickListener(click);
    }

    // which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
    public void setButton(int which, DialogInterface.OnClickListener listener) {
        Message message = listener == null ? null : handler.obtainMessage(which, listener);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveMessage = message;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            negativeMessage = message;
        } else {
            // Any other value of which lands on the neutral button in this stub, whereas the
            // support library's controller throws IllegalArgumentException for an unknown button.
            neutralMessage = message;
        }
    }
}
