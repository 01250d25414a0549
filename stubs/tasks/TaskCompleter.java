// Stand-in for the Play services task completion source: the side that completes a task.
package tasks;

public class TaskCompleter {

    public final BackgroundTaskImpl task = new BackgroundTaskImpl();

    /** The task this source completes. */
    public BackgroundTaskImpl getTask() {
        return task;
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setFailure(Exception e) {
        task.setFailure(e);
    }
}
