// Stand-in for the measurement library's install referrer reader.
package measurement;

public final class InstallReferrerHelper {
    public final MeasurementCore core;

    public InstallReferrerHelper(MeasurementCore core) {
        this.core = core;
    }
}
