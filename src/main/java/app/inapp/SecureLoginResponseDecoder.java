package app.inapp;

/**
 * Reads a "v2/login/secure" answer that is not plain JSON: the same AES/GCM text that
 * HybridCrypto.decrypt reads, under the key of the login sent from this thread.
 */
public final class SecureLoginResponseDecoder {

    public static String decode(String text) throws Exception {
        return HybridCrypto.decrypt(text);
    }
}
