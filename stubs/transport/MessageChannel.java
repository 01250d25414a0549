// Stand-in for the Flutter engine's basic message channel, under the name the web view's channel sender uses.
package transport;

import channel.ChannelCodec;
import channel.Messenger;

public class MessageChannel extends channels.BasicChannel {
    public MessageChannel(Messenger messenger, String name, ChannelCodec codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }
}
