package app.async;

import android.view.View;

import collections.Lists;

import java.util.List;

/**
 * Scrolls a view for the scroll channels; positions are in pixels.
 */
public class ViewScrollApi {
    public final ApiRegistrar registrar;

    public ViewScrollApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }

    public void scrollTo(View view, long x, long y) {
        view.scrollTo((int) x, (int) y);
    }

    public void scrollBy(View view, long x, long y) {
        view.scrollBy((int) x, (int) y);
    }

    // The position as a list of x and y.
    public List getScrollPosition(View view) {
        return Lists.listOf((long) view.getScrollX(), (long) view.getScrollY());
    }
}
