/*
 * Tests a JavaScript channel message passing over a loopback messenger to a BasicChannel handler,
 * and DispatchTask kind 2 handing its list to a TaskCallback.
 */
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
        JavaScriptChannelHandler channel = new JavaScriptChannelHandler(new JavaScriptChannelApi(registrar));
        List<Object> received = new ArrayList<>();
        new BasicChannel(bus, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                registrar.getCodec(), null).setHandler((message, reply) -> received.addAll((List) message));
        channel.postMessage("hello");
        // postMessage only schedules the send on the main looper, so nothing arrives until the
        // looper is idled.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The handler receives the channel instance followed by the message text.
        assertEquals(List.of(channel, "hello"), received);
    }

    @Test
    public void taskCallbackGetsItsList() {
        ArrayList list = new ArrayList<>();
        // Kind 2 calls the callback with the list given as the task's argument.
        new DispatchTask((channel.TaskCallback) l -> l.add("seen"), 2, list).run();
        assertEquals(List.of("seen"), list);
    }
}
