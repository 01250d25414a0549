package app.async;

/**
 * Receives the outcome of a message sent on a channel: the value, or an exception for an error.
 * Kind 1 (posting a page's message) needs no answer, so the outcome is only kept.
 */
public final class ChannelReply {
    public final int kind;
    public Object outcome;

    public ChannelReply(int kind) {
        this.kind = kind;
    }

    public void accept(Object outcome) {
        this.outcome = outcome;
    }
}
