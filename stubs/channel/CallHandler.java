// Stand-in for the Flutter engine's handler of the method calls sent on a channel.
package channel;

public interface CallHandler {
    void onMethodCall(ChannelCall call, CallResult result);
}
