// Stand-in for the scanner plug-in's camera permission callback.
package scanning;

public interface ScanSource {

    /** Null when granted, else the error code. */
    void onPermissionResult(String errorCode);
}
