// Stand-in for the callback-to-future adapter's resolver: attaches the setter of a new future.
package adapter;

public interface TorchHandler {
    /** Keeps the setter; the returned object labels the future. */
    Object attach(ResultSetter resultSetter);
}
