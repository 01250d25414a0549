// Stand-in for the messaging plug-in's background service; no Dart isolate runs here.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class FlutterFirebaseMessagingBackgroundService {
    /** Takes messages for the background handler: keeps each and releases the waiting caller. */
    public static final class BackgroundRunner {
        public final List<Intent> messages = new CopyOnWriteArrayList<>();

        public void handleMessage(Intent intent, CountDownLatch latch) {
            messages.add(intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    public static final BackgroundRunner backgroundRunner = new BackgroundRunner();
}
