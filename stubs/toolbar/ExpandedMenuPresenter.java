// Stand-in for the support library's presenter of a toolbar's expanded menu item.
package toolbar;

import menu.ExpandableMenuItem;

public class ExpandedMenuPresenter {
    public ExpandableMenuItem expandedItem;
}
