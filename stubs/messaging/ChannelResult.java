// Stand-in for the Flutter engine's result of a method call on a plug-in channel (the scanner's reply is the same).
package messaging;

public interface ChannelResult extends scanner.ScanReply {
}
