// Stand-in for the Play services task, under the name the crash-report continuation returns.
package tasks;

public abstract class PendingResult extends TaskHandle {
}
