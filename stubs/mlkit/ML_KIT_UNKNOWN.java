// Stand-in for the barcode library's exception of an unknown internal error.
package mlkit;

public class ML_KIT_UNKNOWN extends Exception {

    public ML_KIT_UNKNOWN(String message, Throwable cause) {
        super(message, cause);
    }
}
