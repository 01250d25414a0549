// Stand-in for the reactive library's source of at most one value, evaluated on the calling thread.
package maybes;

public interface MaybeSource {
    /** The value, null when empty; an error is thrown. */
    Object get();
}
