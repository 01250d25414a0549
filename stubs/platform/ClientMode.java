// Stand-in for the barcode library's check whether its detector is bundled in the app.
package platform;

public final class ClientMode {

    /** Set by whoever loads the detector; bundled unless told otherwise. */
    public static volatile boolean bundled = true;

    public static boolean isBundled() {
        return bundled;
    }
}
