// Stand-in for the camera library's future chain: a future whose setter is attached once through a bridge.
package chain;

import adapter.ResultSetter;
import app.bridge.TypedBridge;
import settable.SettableResult;

public final class ChainedFuture {

    /** The bridge kind whose attach sets the completer; attach does not depend on it. */
    private static final int ATTACH_KIND = 30;

    public ResultSetter completer;
    public final SettableResult delegate;

    public ChainedFuture() {
        delegate = ResultSetter.getFuture(new TypedBridge(ATTACH_KIND, this));
    }
}
