// Stand-in for the Flutter engine's binary messenger, under the name the web view's message channel takes.
package channel;

public interface Messenger extends messaging.MessengerLink {
}
