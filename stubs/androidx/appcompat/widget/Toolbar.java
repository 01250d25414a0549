// Stand-in for the support library's toolbar: expandedMenuPresenter presents the action view of an expanded menu item.
package androidx.appcompat.widget;

import toolbar.ExpandedMenuPresenter;

public class Toolbar {
    public ExpandedMenuPresenter expandedMenuPresenter;
}
