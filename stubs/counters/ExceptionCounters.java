// Stand-in for the crash reporter's counts of recorded and dropped on-demand exceptions.
package counters;

import java.util.concurrent.atomic.AtomicInteger;

public final class ExceptionCounters {
    public final AtomicInteger recordedCount = new AtomicInteger();
    public final AtomicInteger droppedCount = new AtomicInteger();
}
