// Stand-in for the task library's continuation that returns a task.
package tasks;

public interface TaskContinuation {
    PendingResult then(Object value);
}
