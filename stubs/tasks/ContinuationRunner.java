// Stand-in for the Play services continuation listener: TaskRunner kind 24 feeds the source task to the continuation.
package tasks;

public final class ContinuationRunner {

    /** Turns a completed task into the result of the next one. */
    public interface Step {
        Object then(BackgroundTask task) throws Exception;
    }

    public final Step continuation;
    public final BackgroundTaskImpl resultTask;

    public ContinuationRunner(Step continuation, BackgroundTaskImpl resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }
}
