package app.async;

import channel.ChannelCodec;

import messaging.MessengerLink;

/**
 * Holds the messenger the web view's channels use and the codec they share.
 */
public class ApiRegistrar {
    public final MessengerLink binaryMessenger;
    private final ChannelCodec codec = new ChannelCodec();

    public ApiRegistrar(MessengerLink binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    public ChannelCodec getCodec() {
        return codec;
    }
}
