package app.async;

import java.util.HashMap;
import java.util.Map;

/** Test messenger: a message sent on a channel goes straight to the handler set for it. */
public final class LoopbackMessenger implements channel.Messenger {
    public final Map<String, Handler> handlers = new HashMap<>();

    @Override
    public void send(String channel, Object message, Reply reply) {
        handlers.get(channel).onMessage(message, reply == null ? r -> { } : reply);
    }

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
