// Stand-in for the reactive library's source that pushes values into an emitter.
package reactive;

public interface EmitterSource {
    void subscribe(flow.Emitter emitter);
}
