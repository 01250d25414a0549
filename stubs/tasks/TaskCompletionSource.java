// Stand-in for the Play services task completion source.
package tasks;

public class TaskCompletionSource extends ResultSource {

    public void setException(Exception e) {
        setFailure(e);
    }
}
