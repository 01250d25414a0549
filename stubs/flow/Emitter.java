// Stand-in for the reactive library's emitter.
package flow;

public interface Emitter {
    void onNext(Object value);
}
