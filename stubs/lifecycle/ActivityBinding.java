// Stand-in for the Flutter engine's binding of a plug-in to an activity.
package lifecycle;

public interface ActivityBinding {
}
