// Stand-in for the image loader's pairing of a request with the executor that calls it back; equal when the requests are.
package jobs;

import java.util.concurrent.Executor;

import request.ImageRequest;

public final class CallbackEntry {
    public final ImageRequest callback;
    public final Executor executor;

    public CallbackEntry(ImageRequest callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CallbackEntry && callback.equals(((CallbackEntry) o).callback);
    }

    @Override
    public int hashCode() {
        return callback.hashCode();
    }
}
