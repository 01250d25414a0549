package app.async;

import android.util.Log;
import android.view.View;

import collections.Lists;

import java.util.List;

import messaging.MessengerLink;

/**
 * Answers one scroll channel: index 0 is scrollTo, 1 scrollBy, 2 getScrollPosition. The message is
 * the view and, to scroll, x and y. The reply is a list of the result, or of an error's class name,
 * text and stack trace.
 */
public final class ScrollMessageHandler implements MessengerLink.Handler {
    public final ViewScrollApi api;
    public final int index;

    public ScrollMessageHandler(ViewScrollApi api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(Object message, MessengerLink.Reply reply) {
        List args = (List) message;
        List wrapped;
        try {
            View view = (View) args.get(0);
            Object result = null;
            if (index == 2) {
                result = api.getScrollPosition(view);
            } else {
                long x = ((Number) args.get(1)).longValue();
                long y = ((Number) args.get(2)).longValue();
                if (index == 0) {
                    api.scrollTo(view, x, y);
                } else {
                    api.scrollBy(view, x, y);
                }
            }
            wrapped = Lists.listOf(result);
        } catch (Throwable t) {
            wrapped = Lists.listOf(t.getClass().getSimpleName(), t.toString(), Log.getStackTraceString(t));
        }
        reply.reply(wrapped);
    }
}
