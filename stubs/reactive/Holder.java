// Stand-in for the reactive library's factory of a one-value source.
package reactive;

import maybes.MaybeSource;

public final class Holder {
    public static MaybeSource of(Object value) {
        return new maybeops.ValueSource(value);
    }
}
