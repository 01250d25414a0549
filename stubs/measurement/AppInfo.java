// Stand-in for the app details the measurement client sends with a service call.
package measurement;

public final class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
