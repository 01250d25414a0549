// Stand-in for the support library's action mode; its close button finishes it.
package actionmode;

public class ActionModeBase {
    public boolean finished;

    public void finish() {
        finished = true;
    }
}
