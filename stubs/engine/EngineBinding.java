// Stand-in for the Flutter engine's binding handed to a plug-in, with the messenger its channels talk through.
package engine;

import channel.CallHandler;
import channel.ChannelCall;

import java.util.HashMap;
import java.util.Map;

import reply.ChannelReply;

public class EngineBinding {
    public final Messenger messenger = new Messenger();

    /** Hands a method call to the handler registered for the channel's name and its reply back. */
    public static class Messenger {
        public final Map<String, CallHandler> handlers = new HashMap<>();

        /** A null handler removes the channel's handler. */
        public synchronized void setHandler(String channel, CallHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }

        /** A channel without a handler answers not implemented, as the engine does. */
        public ChannelReply send(String channel, ChannelCall call) {
            CallHandler handler;
            synchronized (this) {
                handler = handlers.get(channel);
            }
            ChannelReply reply = new ChannelReply();
            if (handler == null) {
                reply.notImplemented();
            } else {
                handler.onMethodCall(call, reply);
            }
            return reply;
        }
    }
}
