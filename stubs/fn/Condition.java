// Stand-in for the reactive library's predicate.
package fn;

public interface Condition {
    boolean test(Object value);
}
