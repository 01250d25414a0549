/*
 * Compares two objects for equality; two nulls count as equal.
 */
package app.runner;

import java.util.Objects;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    // Null equals only null.
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
