/*
 * Tests ResourceArrays.loadStringArrays on a Resources subclass with fake typed arrays. A flat
 * array's strings are decoded into one list. An array of references loads and decodes each
 * referenced string array in turn. The recycled list records, in order, each TypedArray the loader
 * recycles.
 */
package app.runner;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceArraysTest {
    private final List<Integer> recycled = new ArrayList<>();
    private final Resources base = RuntimeEnvironment.getApplication().getResources();

    // Array 1 is flat ("BQ==" is byte 5), array 2 refers to arrays 3, none and 4, array 5 is empty.
    private final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
        @Override public TypedArray obtainTypedArray(int id) {
            // Array 2 holds ids 3, 0 and 4, array 1 has one item, and any other id has none.
            int[] items = id == 2 ? new int[] {3, 0, 4} : new int[id == 1 ? 1 : 0];
            return new TypedArray(this) {
                @Override public int length() { return items.length; }
                // The reference type marks array 2's items as nested arrays, and every other array
                // reads as strings.
                @Override public int getType(int i) { return id == 2 ? TypedValue.TYPE_REFERENCE : TypedValue.TYPE_STRING; }
                @Override public int getResourceId(int i, int def) { return items[i]; }
                @Override public void recycle() { recycled.add(id); }
            };
        }

        @Override public String[] getStringArray(int id) {
            // Any id other than 3 and 4 yields the single string BQ==, which gives array 1 its
            // content.
            return id == 3 ? new String[] {"AQI="} : id == 4 ? new String[] {"Aw==", "BA=="} : new String[] {"BQ=="};
        }
    };

    private byte[] decoded(int id, int array, int entry) {
        // Returns entry number entry of inner list number array from the loaded result.
        return (byte[]) ((List) ResourceArrays.loadStringArrays(resources, id).get(array)).get(entry);
    }

    @Test
    public void loadsFlatAndNestedArraysDecoded() {
        assertArrayEquals(new byte[] {5}, decoded(1, 0, 0));
        // Array 2's first inner list comes from array 3 and decodes to bytes 1 and 2.
        assertArrayEquals(new byte[] {1, 2}, decoded(2, 0, 0));
        assertArrayEquals(new byte[] {4}, decoded(2, 1, 1));
        // Three references give only two inner lists, so the zero id is skipped.
        assertEquals(2, ResourceArrays.loadStringArrays(resources, 2).size());
        assertTrue(ResourceArrays.loadStringArrays(resources, 5).isEmpty());
        assertTrue(ResourceArrays.loadStringArrays(resources, 0).isEmpty());
        // Each call recycles its top array once: one for id 1, three for id 2 and one for id 5. Id
        // 0 obtains no typed array, and arrays 3 and 4 are read with getStringArray, so none of
        // them appear.
        assertEquals(List.of(1, 2, 2, 2, 5), recycled);
    }
}
