package app.bridge;

import static org.junit.Assert.*;

import chain.ChainedFuture;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import tasks.BackgroundTaskImpl;

public class TypedBridgeTaskTest {

    @Test
    public void onCompleteCountsDownForSuccessAndFailure() {
        CountDownLatch latch = new CountDownLatch(2);
        BackgroundTaskImpl ok = new BackgroundTaskImpl();
        BackgroundTaskImpl failed = new BackgroundTaskImpl();
        ok.addOnCompleteListener(Runnable::run, new TypedBridge(0, latch));
        failed.addOnCompleteListener(Runnable::run, new TypedBridge(0, latch));
        ok.setResult("r");
        failed.setFailure(new IllegalStateException());
        assertEquals(0, latch.getCount());
    }

    @Test
    public void attachSetsTheResultSetterOnlyOnce() {
        ChainedFuture chain = new ChainedFuture();
        assertEquals("FutureChain[" + chain + "]", chain.completer.tag);
        assertThrows(RuntimeException.class, () -> new TypedBridge(0, chain).attach(chain.completer));
    }
}
