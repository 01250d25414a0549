// Stand-in for the Flutter engine's result of a method call; the engine hands in a reply.ChannelReply.
package channel;

public interface CallResult {
}
