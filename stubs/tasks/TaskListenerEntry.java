// Stand-in for the Play services listener record that a task keeps for each added listener.
package tasks;

public final class TaskListenerEntry {

    public final Object lock = new Object();
    /** Null once the listener is dropped; TaskRunner kinds 25 and 26 then skip it. */
    public Object listener;

    public TaskListenerEntry(Object listener) {
        this.listener = listener;
    }
}
