/*
 * Registers the view scroll API on a loopback messenger, sends scroll calls to its channels, and
 * checks that registering null afterwards removes every handler.
 */
package app.runner;

import static org.junit.Assert.*;

import android.view.View;
import app.async.ApiRegistrar;
import app.async.LoopbackMessenger;
import app.async.ViewScrollApi;
import channels.BasicChannel;
import collections.Lists;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollChannelSetupTest {

    @Test
    public void scrollChannelsMoveTheViewUntilCleared() {
        LoopbackMessenger bus = new LoopbackMessenger();
        ApiRegistrar registrar = new ApiRegistrar(bus);
        ScrollChannelSetup.setUpMessageChannels(bus, new ViewScrollApi(registrar));
        View view = new View(RuntimeEnvironment.getApplication());
        // Each reply callback stores its list at the method's index; the assertions read them
        // right after the loop, so every reply must arrive before send returns.
        List[] replies = new List[3];
        String[] methods = {"scrollTo", "scrollBy", "getScrollPosition"};
        for (int i = 0; i < 3; i++) {
            int at = i;
            new BasicChannel(bus, "dev.flutter.pigeon.webview_flutter_android.View." + methods[i], registrar.getCodec(), null)
                    .send(Lists.listOf(view, 5L, 7L), r -> replies[at] = (List) r);
        }
        // scrollTo(5, 7) then scrollBy(5, 7) leave the view at 10, 14, which comes back as the
        // first element of the reply list.
        assertEquals(List.of(List.of(10L, 14L)), replies[2]);
        assertNull(replies[0].get(0));
        ScrollChannelSetup.setUpMessageChannels(bus, null);
        assertTrue(bus.handlers.isEmpty());
    }
}
