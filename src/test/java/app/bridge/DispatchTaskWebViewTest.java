package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.async.ApiRegistrar;
import app.async.JavaScriptChannelApi;
import app.async.JavaScriptChannelHandler;
import app.async.LoopbackMessenger;
import channels.BasicChannel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskWebViewTest {

    @Test
    public void javaScriptMessageIsPostedOnItsChannelFromTheMainThread() {
        LoopbackMessenger bus = new LoopbackMessenger();
        ApiRegistrar registrar = new ApiRegistrar(bus);
        JavaScriptChannelHandler channel = new JavaScriptChannelHandler("Print", new JavaScriptChannelApi(registrar));
        List<List> received = new ArrayList<>();
        new BasicChannel(bus, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                registrar.getCodec(), null).setHandler((message, reply) -> received.add((List) message));
        channel.postMessage("hello");
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(channel, received.get(0).get(0));
        assertEquals("hello", received.get(0).get(1));
    }

    @Test
    public void taskCallbackGetsItsList() {
        ArrayList list = new ArrayList<>(List.of("a"));
        Object[] got = new Object[1];
        new DispatchTask((channel.TaskCallback) l -> got[0] = l, 2, list).run();
        assertSame(list, got[0]);
    }
}
