// Stand-in for the settable future of the concurrency libraries.
package settable;

import app.runner.TrackedFuture;

public final class SettableResult extends TrackedFuture {
}
