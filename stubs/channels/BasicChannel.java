// Stand-in for the Flutter engine's basic message channel: a name on a messenger with a codec for its messages.
package channels;

import java.nio.ByteBuffer;

import messaging.MessageEncoder;
import messaging.MessengerLink;

public class BasicChannel {
    public final MessengerLink messenger;
    public final String name;
    public final MessageEncoder codec;

    // The task queue (last argument) is not used.
    public BasicChannel(MessengerLink messenger, String name, MessageEncoder codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, MessengerLink.Reply reply) {
        messenger.send(name, codec.encodeMessage(message),
                reply == null ? null : bytes -> reply.reply(codec.decodeMessage((ByteBuffer) bytes)));
    }

    // Decodes each incoming message for the handler and encodes its reply; null removes it.
    public void setHandler(MessengerLink.Handler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (bytes, reply) ->
                handler.onMessage(codec.decodeMessage((ByteBuffer) bytes), value -> reply.reply(codec.encodeMessage(value))));
    }
}
