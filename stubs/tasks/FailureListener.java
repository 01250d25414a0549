// Stand-in for the Play services failure listener.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
