// Stand-in for the reactive library's operators on a source of at most one value.
package maybeops;

import maybes.MaybeSource;

public final class MapStep implements MaybeSource {
    public final MaybeSource upstream;
    public final Object step;
    public final int kind;

    /** Kind 1 filters with a fn.Condition, 4 falls back to another source when empty, 3 flat-maps with a fn.Mapper. */
    public MapStep(MaybeSource upstream, Object step, int kind) {
        this.upstream = upstream;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Object value = upstream.get();
        switch (kind) {
            case 1:
                return value != null && ((fn.Condition) step).test(value) ? value : null;
            case 4:
                return value != null ? value : ((MaybeSource) step).get();
            default:
                return value == null ? null : ((MaybeSource) ((fn.Mapper) step).map(value)).get();
        }
    }
}
