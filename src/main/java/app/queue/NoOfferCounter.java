/*
 * An AtomicInteger that is also a FusableQueue; its final offer always throws
 * UnsupportedOperationException, so no subclass can accept items.
 */
package app.queue;

import app.fusion.FusableQueue;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferCounter extends AtomicInteger implements FusableQueue {

    @Override
    public final boolean offer(Object v) {
        throw new UnsupportedOperationException("Should not be called");
    }

}
