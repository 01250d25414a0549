package app.functions;

/**
 * Resumed with an app.core.Outcome once the awaited work is done.
 */
public interface Continuation {
    Object resumeWith(Object outcome);
}
