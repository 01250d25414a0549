// Stand-in for the Play services completion listener.
package tasks;

public interface CompleteListener {
    void onComplete(TaskHandle task);
}
