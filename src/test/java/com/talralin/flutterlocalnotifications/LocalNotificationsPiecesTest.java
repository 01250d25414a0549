/*
 * Checks three small pieces in one test. A TypedBridge used as a PermissionRequestListener sends
 * complete(false) to success and alreadyInProgress to error with code permissionRequestInProgress.
 * ForegroundServiceStartParameter's toString lists the details, start mode and service types.
 * Api26Helper.clearSound leaves a channel without a sound.
 */
package com.talralin.flutterlocalnotifications;

import static org.junit.Assert.*;

import android.app.NotificationChannel;
import app.bridge.TypedBridge;
import com.talralin.flutterlocalnotifications.models.NotificationDetails;
import java.util.ArrayList;
import java.util.List;
import messaging.ChannelResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsPiecesTest {

    @Test
    public void permissionRepliesParametersAndChannels() {
        List<Object> calls = new ArrayList<>();
        // The result records success values and error codes in the order they arrive, so the list
        // shows both the values and their order.
        PermissionRequestListener callback = new TypedBridge(0, new ChannelResult() {
            @Override public void success(Object value) { calls.add(value); }
            @Override public void error(String code, String message, Object details) { calls.add(code); }
        });
        callback.complete(false);
        callback.alreadyInProgress();
        assertEquals(List.of(false, "permissionRequestInProgress"), calls);
        NotificationDetails details = new NotificationDetails();
        details.title = "Sync";
        // Unset id and body print as null.
        assertEquals("ForegroundServiceStartParameter{notificationData=NotificationDetails{id=null, title=Sync, body=null}, startMode=2, foregroundServiceTypes=[1]}",
                new ForegroundServiceStartParameter(details, 2, new ArrayList<>(List.of(1))).toString());
        NotificationChannel channel = new NotificationChannel("c", "C", 4);
        Api26Helper.clearSound(channel);
        assertNull(channel.getSound());
    }
}
