/*
 * Tests a rate-limit counter that ProtoStorage keeps in a file and CampaignCache holds in memory,
 * plus AnalyticsSubscriber's listener registration. With a limit of 2 per 60000 ms, two increments
 * pass and each is written to storage. The third throws, empties the cache and leaves the stored
 * count at 2. A counter older than the period starts again at 1.
 */
package app.bridge;

import static org.junit.Assert.*;

import events.EventStore;
import limits.RateLimit;
import maybes.EmptySource;

import java.io.File;
import java.util.Collections;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppRateLimitPipelineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void countsAreWrittenAndCachedUntilTheLimit() {
        ProtoStorage storage = new ProtoStorage(new File(folder.getRoot(), "limits"));
        CampaignCache cache = new CampaignCache(storage);
        // At most 2 increments in a period of 60000 ms.
        RateLimit limit = new RateLimit(2, 60_000L);
        CounterTable first = cache.increment(limit);
        assertEquals(1L, storage.read().counter.count);
        // The table returned by the first increment is the same one held in the cache.
        assertSame(first, cache.cached.get());
        assertEquals(2L, cache.increment(limit).counter.count);
        assertThrows(IllegalStateException.class, () -> cache.increment(limit));
        // The failed increment replaces the cache with the EmptySource singleton.
        assertSame(EmptySource.INSTANCE, cache.cached);
        assertEquals(2L, storage.read().counter.count);
    }

    @Test
    public void anExpiredCounterStartsAFreshPeriod() {
        ProtoStorage storage = new ProtoStorage(new File(folder.getRoot(), "limits"));
        // The counter started 120 s ago, twice the 60 s period, so it counts as expired even
        // though it already stands at the limit of 2.
        long start = System.currentTimeMillis() - 120_000L;
        storage.write(new CounterTable(new CounterEntry(2L, start)));
        CounterTable table = new CampaignCache(storage).increment(new RateLimit(2, 60_000L));
        assertEquals(1L, table.counter.count);
        // The new period starts at increment time, later than the old start.
        assertTrue(table.counter.startTime > start);
    }

    @Test
    public void analyticsSubscriberRegistersOnceUnderFiam() {
        EventStore store = new EventStore(25);
        AnalyticsSubscriber subscriber = new AnalyticsSubscriber(store);
        // Connecting the flowable registers one listener, under the key fiam.
        subscriber.flowable.connect();
        assertEquals(Collections.singleton("fiam"), store.listeners.keySet());
        assertNotNull(subscriber.subscription);
    }
}
