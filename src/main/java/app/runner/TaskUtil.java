package app.runner;

/**
 * Task helpers.
 */
public final class TaskUtil {
    /**
     * A task already completed with the value.
     */
    public static tasks.PendingResult completed(Object value) {
        tasks.TaskCompletionSource source = new tasks.TaskCompletionSource();
        source.setResult(value);
        return source.getTask();
    }
}
