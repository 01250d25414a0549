// Stand-in for the measurement library's connection to the install referrer service.
package measurement;

public final class InstallReferrerConnection {
    public final InstallReferrerHelper helper;
    public final String packageName;

    public InstallReferrerConnection(InstallReferrerHelper helper, String packageName) {
        this.helper = helper;
        this.packageName = packageName;
    }
}
