// Stand-in for the utility library's toString helper: Name{a=1, b=2}, on the holder chain of surface.SurfaceFrameListener.
package strings;

import holders.SharedHolder;
import surface.SurfaceFrameListener;

/**
 * Collects each name=value pair on a holder chain and prints the chain through its toString;
 * unlike Guava's one-argument addValue, this addValue also writes the name.
 */
public final class ToStringHelper {
    private final SurfaceFrameListener text;

    public ToStringHelper(String className) {
        text = new SurfaceFrameListener(className);
    }

    public ToStringHelper addValue(String name, Object value) {
        SharedHolder holder = new SharedHolder(4, false);
        holder.value = name + "=" + value;
        text.tail.next = holder;
        text.tail = holder;
        return this;
    }

    public ToStringHelper addLong(String name, long value) {
        return addValue(name, value);
    }

    public ToStringHelper addBoolean(String name, boolean value) {
        return addValue(name, value);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
