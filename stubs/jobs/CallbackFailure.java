// Stand-in for the image loader's wrapper of an error a request callback threw.
package jobs;

public final class CallbackFailure extends RuntimeException {
    public CallbackFailure(Throwable cause) {
        super(cause);
    }
}
