// Stand-in for a plug-in's tracker of permission requests.
package permissions;

public class PermissionTracker {
}
