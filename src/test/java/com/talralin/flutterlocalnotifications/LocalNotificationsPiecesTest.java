package com.talralin.flutterlocalnotifications;

import static org.junit.Assert.*;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import app.bridge.TypedBridge;
import com.talralin.flutterlocalnotifications.models.NotificationDetails;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import messaging.ChannelResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsPiecesTest {

    @Test
    public void permissionResultAndRequestInProgressReachTheResult() {
        List<Object> calls = new ArrayList<>();
        ChannelResult result = new ChannelResult() {
            @Override public void success(Object value) { calls.add(value); }
            @Override public void error(String code, String message, Object details) { calls.add(code); }
        };
        h_2 callback = new TypedBridge(0, result);
        callback.Q(false);
        callback.U();
        assertEquals(List.of(Boolean.FALSE, "permissionRequestInProgress"), calls);
    }

    @Test
    public void foregroundServiceParameterSurvivesSerialization() throws Exception {
        NotificationDetails details = new NotificationDetails();
        details.title = "Sync";
        ArrayList types = new ArrayList<>(List.of(1));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new ForegroundServiceStartParameter(details, 2, types));
        ForegroundServiceStartParameter copy = (ForegroundServiceStartParameter)
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Sync", copy.notificationData.title);
        assertTrue(copy.toString().contains("startMode=2, foregroundServiceTypes=[1]"));
    }

    @Test
    public void silentChannelAndExactAlarmError() {
        NotificationChannel channel = new NotificationChannel("c", "C", NotificationManager.IMPORTANCE_HIGH);
        a_2.m(channel);
        assertNull(channel.getSound());
        assertEquals("exact_alarms_not_permitted", new d_2().U);
    }
}
