package app.core;

/**
 * The outcome a continuation resumes with: a value, or a Failure.
 */
public final class Outcome {

    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /** The failure's exception, or null for a value. */
    public static Throwable exceptionOf(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
