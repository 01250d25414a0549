package app.runner;

import static org.junit.Assert.*;

import android.view.View;
import app.async.ApiRegistrar;
import app.async.LoopbackMessenger;
import app.async.ViewScrollApi;
import channels.BasicChannel;
import collections.Lists;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollChannelSetupTest {
    static final String VIEW = "dev.flutter.pigeon.webview_flutter_android.View.";

    private static Object send(LoopbackMessenger bus, ApiRegistrar registrar, String method, Object... args) {
        Object[] reply = new Object[1];
        new BasicChannel(bus, VIEW + method, registrar.getCodec(), null).send(Lists.listOf(args), r -> reply[0] = r);
        return reply[0];
    }

    @Test
    public void scrollChannelsMoveTheViewAndReportErrors() {
        LoopbackMessenger bus = new LoopbackMessenger();
        ApiRegistrar registrar = new ApiRegistrar(bus);
        ScrollChannelSetup.setUpMessageChannels(bus, new ViewScrollApi(registrar));
        View view = new View(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList((Object) null), send(bus, registrar, "scrollTo", view, 5L, 7L));
        send(bus, registrar, "scrollBy", view, 1L, 1L);
        assertEquals(Arrays.asList(Arrays.asList(6L, 8L)), send(bus, registrar, "getScrollPosition", view));
        // A missing coordinate comes back as an error: class name, text and stack trace.
        assertEquals(3, ((List) send(bus, registrar, "scrollTo", view)).size());
    }

    @Test
    public void nullApiClearsTheHandlers() {
        LoopbackMessenger bus = new LoopbackMessenger();
        ScrollChannelSetup.setUpMessageChannels(bus, new ViewScrollApi(null));
        assertEquals(3, bus.handlers.size());
        ScrollChannelSetup.setUpMessageChannels(bus, null);
        assertTrue(bus.handlers.isEmpty());
        assertThrows(NullPointerException.class, () -> ScrollChannelSetup.setUpMessageChannels(null, null));
    }
}
