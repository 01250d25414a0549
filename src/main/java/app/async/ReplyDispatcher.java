package app.async;

import java.util.List;

import messaging.MessengerLink;

/**
 * Turns a channel's reply into an outcome for a ChannelReply (kind 9, the only kind): a list of
 * one is the value, a longer list an error's code and message, and no list means the channel could
 * not be reached.
 */
public final class ReplyDispatcher implements MessengerLink.Reply {
    public final int kind;
    public final Object target;

    public ReplyDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void reply(Object reply) {
        ChannelReply callback = (ChannelReply) target;
        if (!(reply instanceof List)) {
            callback.accept(new IllegalStateException("channel-error: Unable to establish connection on channel."));
        } else if (((List) reply).size() > 1) {
            List error = (List) reply;
            callback.accept(new IllegalStateException(error.get(0) + ": " + error.get(1)));
        } else {
            callback.accept(((List) reply).isEmpty() ? null : ((List) reply).get(0));
        }
    }
}
