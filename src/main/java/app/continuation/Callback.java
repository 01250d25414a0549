package app.continuation;

/**
 * Waits for a value, or for a failure made by app.runner.Errors.wrap.
 */
public interface Callback {
    void resume(Object value);
}
