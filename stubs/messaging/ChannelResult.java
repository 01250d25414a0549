// Stand-in for the Flutter engine's result of a method call on a plug-in channel.
package messaging;

public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
