// Stand-in for the reactive library's error hook: hands an error to a sink, then passes it on.
package maybeops;

import maybes.MaybeSource;

public final class ErrorStep implements MaybeSource {
    public final MaybeSource upstream;
    public final fn.Sink onError;

    public ErrorStep(MaybeSource upstream, fn.Sink onError) {
        this.upstream = upstream;
        this.onError = onError;
    }

    @Override
    public Object get() {
        try {
            return upstream.get();
        } catch (RuntimeException e) {
            onError.accept(e);
            throw e;
        }
    }
}
