package app.messaging;

import android.content.Intent;

import app.bridge.DispatchTask;

import java.util.concurrent.CountDownLatch;

/**
 * Handles the intents that reach the messaging service: a received message goes to the
 * plug-in's background handler (DispatchTask kind 8), and the call waits until it is taken.
 */
public final class IntentHandler {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public final void handleIntent(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        new DispatchTask(intent, 8, latch).run();
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
