/*
 * Checks that offer on any NoOfferCounter throws UnsupportedOperationException with the message
 * Should not be called.
 */
package app.queue;

import static org.junit.Assert.*;

import org.junit.Test;

public class NoOfferCounterOfferTest {

    @Test
    public void offerIsRefused() {
        NoOfferCounter counter = new NoOfferCounter() { };
        assertEquals("Should not be called",
                assertThrows(UnsupportedOperationException.class, () -> counter.offer(1)).getMessage());
    }
}
