// Stand-in for the reactive library's consumer.
package fn;

public interface Sink {
    void accept(Object value);
}
