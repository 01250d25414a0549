// Stand-in for the Flutter engine's binary messenger: named channels carry encoded messages to one handler each.
package messaging;

public interface MessengerLink {
    // The message is a ByteBuffer; reply may be null when no answer is wanted.
    void send(String channel, Object message, Reply reply);

    // A null handler removes the channel's handler.
    void setMessageHandler(String channel, Handler handler);

    interface Reply {
        void reply(Object reply);
    }

    interface Handler {
        void onMessage(Object message, Reply reply);
    }
}
