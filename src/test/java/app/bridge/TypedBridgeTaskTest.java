/*
 * Tests TypedBridge as a completion listener that counts down a latch, even when the task fails,
 * and as the attach target of a ChainedFuture whose completer is already attached.
 */
package app.bridge;

import static org.junit.Assert.*;

import chain.ChainedFuture;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import tasks.BackgroundTaskImpl;

public class TypedBridgeTaskTest {

    @Test
    public void onCompleteCountsDown() {
        CountDownLatch latch = new CountDownLatch(1);
        BackgroundTaskImpl task = new BackgroundTaskImpl();
        // Runnable::run calls the listener inline, so the count is already zero when setFailure
        // returns.
        task.addOnCompleteListener(Runnable::run, new TypedBridge(0, latch));
        task.setFailure(new IllegalStateException());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void attachSetsTheResultSetterOnlyOnce() {
        ChainedFuture chain = new ChainedFuture();
        assertEquals("FutureChain[" + chain + "]", chain.completer.tag);
        // The chain's constructor has already attached its completer, tagged with the chain, so a
        // second attach throws.
        assertThrows(RuntimeException.class, () -> new TypedBridge(0, chain).attach(chain.completer));
    }
}
