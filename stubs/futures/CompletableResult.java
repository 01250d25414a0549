// Stand-in for a completable future: completed by its producer with a value or a failure.
package futures;

import app.runner.BaseFuture;

public class CompletableResult extends BaseFuture {

    public boolean complete(Object value) {
        return set(value);
    }

    public boolean completeExceptionally(Throwable failure) {
        return setException(failure);
    }
}
