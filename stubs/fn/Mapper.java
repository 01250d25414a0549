// Stand-in for the reactive library's mapping function.
package fn;

public interface Mapper {
    Object map(Object value);
}
