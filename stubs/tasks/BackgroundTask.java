// Stand-in for the Play services task, under the name the task runner's listeners use.
package tasks;

public abstract class BackgroundTask extends PendingResult {
}
