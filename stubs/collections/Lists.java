// Stand-in for the Kotlin runtime's listOf.
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    // A fixed-size list backed by the given array.
    public static List listOf(Object... values) {
        return Arrays.asList(values);
    }
}
