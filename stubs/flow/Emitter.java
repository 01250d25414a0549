// Stand-in for the reactive library's emitter that a source is handed on subscription.
package flow;

public interface Emitter {
}
