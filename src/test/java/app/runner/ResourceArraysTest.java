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

    // Array 1 is flat, array 2 refers to arrays 3, none and 4, array 5 is empty.
    private Resources resources() {
        Resources base = RuntimeEnvironment.getApplication().getResources();
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override public TypedArray obtainTypedArray(int id) {
                int[] items = id == 2 ? new int[] {3, 0, 4} : id == 1 ? new int[] {0} : new int[0];
                return new TypedArray(this) {
                    @Override public int length() { return items.length; }
                    @Override public int getType(int i) { return id == 2 ? TypedValue.TYPE_REFERENCE : TypedValue.TYPE_STRING; }
                    @Override public int getResourceId(int i, int def) { return items[i]; }
                    @Override public void recycle() { recycled.add(id); }
                };
            }

            @Override public String[] getStringArray(int id) {
                return id == 3 ? new String[] {"AQI="} : id == 4 ? new String[] {"Aw==", "BA=="} : new String[] {"BQ=="};
            }
        };
    }

    private static List<List<Integer>> firstBytes(List arrays) {
        List<List<Integer>> out = new ArrayList<>();
        for (Object slice : arrays) {
            List<Integer> bytes = new ArrayList<>();
            for (Object decoded : (List) slice) {
                bytes.add((int) ((byte[]) decoded)[0]);
            }
            out.add(bytes);
        }
        return out;
    }

    @Test
    public void loadsFlatAndNestedArraysDecoded() {
        Resources resources = resources();
        assertEquals(List.of(List.of(5)), firstBytes(ResourceArrays.loadStringArrays(resources, 1)));
        List nested = ResourceArrays.loadStringArrays(resources, 2);
        assertEquals(List.of(List.of(1), List.of(3, 4)), firstBytes(nested));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) ((List) nested.get(0)).get(0));
        assertTrue(ResourceArrays.loadStringArrays(resources, 5).isEmpty());
        assertTrue(ResourceArrays.loadStringArrays(resources, 0).isEmpty());
        // Id 0 never obtains an array; every other call recycles its array.
        assertEquals(List.of(1, 2, 5), recycled);
    }
}
