/*
 * Tests an event queue that a client cache hands out per origin, backed by an event store that
 * keeps at most 2 events. Events are built from records turned into string maps, and stored()
 * reads them back as "name=value" under origin "fiam". The tests cover activating an experiment
 * through dispatch kind 0, replacing and adding events within the limit, and refusing a missing
 * store or an incomplete map.
 */
package analytics.sync;

import static org.junit.Assert.*;

import app.bridge.DispatchTask;
import app.bridge.ExperimentContext;
import app.cache.ClientCache;
import events.AnalyticsEvent;
import events.EventStore;
import experiment.ExperimentDetails;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbTestingEventQueueTest {
    /**
     * The limit of 2 is what makes the oldest event drop in the replace test.
     */
    private final EventStore store = new EventStore(2);
    private final ClientCache cache = new ClientCache(null, () -> store);
    private final ExperimentDetails details = new ExperimentDetails("exp1", "v2", "open", 1000L, 5L, 60L);

    private static HashMap<String, String> raw(String id, String variant) {
        return new EventRecord(id, variant, "", new Date(1000L), 5L, 60L).toStringMap();
    }

    private static ArrayList<Map<String, String>> list(String... idsAndVariants) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < idsAndVariants.length; i += 2) {
            list.add(raw(idsAndVariants[i], idsAndVariants[i + 1]));
        }
        return list;
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (AnalyticsEvent event : store.getEvents("fiam")) {
            names.add(event.name + "=" + event.value);
        }
        return names;
    }

    @Test
    public void kindZeroActivatesTheExperimentInTheUrlsQueue() {
        AnalyticsEventQueue queue = cache.getClient("fiam");
        // Each origin gets its own cached queue, but every queue shares one provider.
        assertSame(queue, cache.getClient("fiam"));
        assertNotSame(queue, cache.getClient("other"));
        assertSame(queue.provider, cache.getClient("other").provider);
        // The direct executor runs the dispatch on this thread, so the event is already stored
        // when the asserts run.
        new DispatchTask(new ExperimentContext(queue, Runnable::run), 0, details).run();
        AnalyticsEvent event = store.getEvents("fiam").get(0);
        assertEquals("exp1=v2", stored().get(0));
        assertNull(event.triggerEventName);
        // The creation timestamp is the 1000L from the experiment details, and no trigger event is
        // set.
        assertEquals(1000L, event.creationTimestamp);
    }

    @Test
    public void replaceDropsStaleAddsNewAndKeepsToTheLimit() throws Exception {
        AnalyticsEventQueue queue = cache.getClient("fiam");
        queue.replaceEvents(list("a", "1", "b", "1"));
        queue.replaceEvents(list("b", "1", "c", "1"));
        // "a" is missing from the second list, so it is dropped; "b" is kept and "c" is added.
        assertEquals(Arrays.asList("b=1", "c=1"), stored());
        // A changed variant replaces the stored one; at the limit the oldest goes.
        queue.replaceEvents(list("b", "1", "c", "2"));
        // After the replace the store holds b=1 and c=2; adding d at the limit of 2 drops b, the
        // oldest.
        queue.addEvents(new ArrayList<>(Arrays.asList(EventRecord.fromMap(raw("d", "1")))));
        assertEquals(Arrays.asList("c=2", "d=1"), stored());
        // An empty list removes every stored event.
        queue.replaceEvents(list());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void missingStoreOrKeysAreRefused() {
        AnalyticsEventQueue queue = new ClientCache(null, () -> null).getClient("fiam");
        // The store supplier returns null, so checkAvailable throws instead of handing out a
        // store.
        assertThrows(AbtException.class, queue::checkAvailable);
        // Kind 0 logs the failure rather than throwing it.
        new DispatchTask(new ExperimentContext(queue, Runnable::run), 0, details).run();
        HashMap<String, String> map = raw("a", "1");
        // A map without the variantId key is rejected when it is turned back into a record.
        map.remove("variantId");
        assertThrows(AbtException.class, () -> EventRecord.fromMap(map));
    }
}
