package app.runner;

import android.content.Context;
import android.os.Bundle;

import app.bridge.DispatchTask;

public final class NotificationHelper {
    /** Handles a push notification's data (DispatchTask kind 18) on a new thread. */
    public static void handle(Context context, Bundle data) {
        new Thread(new DispatchTask(data, 18, context)).start();
    }
}
