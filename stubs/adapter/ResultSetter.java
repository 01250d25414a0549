// Stand-in for the callback-to-future adapter's completer: sets the result of the future it was made for.
package adapter;

import settable.SettableResult;

public final class ResultSetter {

    public final SettableResult future = new SettableResult();
    /** What the resolver returned from attach. */
    public Object tag;

    /** Makes a future and hands its setter to the resolver. */
    public static SettableResult getFuture(TorchHandler resolver) {
        ResultSetter setter = new ResultSetter();
        setter.tag = resolver.attach(setter);
        return setter.future;
    }
}
