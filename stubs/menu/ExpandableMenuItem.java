// Stand-in for the support library's menu item that can expand into an action view.
package menu;

public class ExpandableMenuItem {
    public boolean expanded;

    // Returns whether the item was expanded.
    public boolean collapseActionView() {
        boolean was = expanded;
        expanded = false;
        return was;
    }
}
