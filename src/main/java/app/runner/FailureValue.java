package app.runner;

/**
 * The failure a BaseFuture completed with, as stored in its value field.
 */
public final class FailureValue {

    public final Throwable exception;

    public FailureValue(Throwable exception) {
        this.exception = exception;
    }
}
