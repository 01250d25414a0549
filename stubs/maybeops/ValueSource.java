// Stand-in for the reactive library's source of one given value.
package maybeops;

import maybes.MaybeSource;

public final class ValueSource implements MaybeSource {
    public final Object value;

    public ValueSource(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
