// Stand-in for the reactive library's empty source.
package maybes;

public final class EmptySource implements MaybeSource {
    public static final EmptySource INSTANCE = new EmptySource();

    @Override
    public Object get() {
        return null;
    }
}
