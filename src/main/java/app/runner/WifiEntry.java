package app.runner;

/**
 * Wi-Fi access data of a barcode.
 */
public final class WifiEntry {
    public int encryptionType;
    public String ssid;
    public String password;
}
