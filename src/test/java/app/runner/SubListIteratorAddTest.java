/*
 * Checks that adds through the wrapper's list iterator raise the owner's total size, that only the
 * first add puts the backing list in the owner's map, and that set changes neither.
 */
package app.runner;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import org.junit.Test;

public class SubListIteratorAddTest {

    @Test
    public void addsRaiseTheTotalAndTheFirstAddIsReported() {
        SubListWrapper.Owner owner = new SubListWrapper.Owner();
        List list = new ArrayList();
        ListIterator it = new SubListWrapper(owner, "k", list).listIterator(0);
        it.add("a");
        assertSame(list, owner.map.remove("k"));
        it.add("b");
        it.previous();
        it.set("c");
        assertTrue(owner.map.isEmpty());
        assertEquals(2, owner.totalSize);
        assertEquals(List.of("a", "c"), list);
    }
}
