// Stand-in for the support library's menu item that can expand into an action view.
package menu;

public class ExpandableMenuItem {
    public boolean expanded;

    public void collapseActionView() {
        expanded = false;
    }
}
