// Stand-in for the Play services task: a result that completes once and tells its listeners.
package tasks;

import java.util.concurrent.Executor;

public abstract class TaskHandle {

    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    /** True once completed with a result, neither failed nor canceled. */
    public abstract boolean isSuccessful();

    /** The result; a failure is thrown wrapped in a TaskExecutionException. */
    public abstract Object getResult();

    /** The failure, or null while pending, on success and on cancellation. */
    public abstract Exception getFailure();

    public abstract TaskHandle addOnCompleteListener(Executor executor, CompleteListener listener);

    /** The listener hears only a failure, not a success or a cancellation. */
    public abstract TaskHandle addOnFailureListener(Executor executor, FailureListener listener);

    /** The returned task completes with what the continuation makes of this one. */
    public abstract TaskHandle continueWith(Executor executor, ContinuationRunner.Step continuation);
}
