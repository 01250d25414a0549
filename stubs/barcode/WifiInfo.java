// Stand-in for the barcode library's Wi-Fi value.
package barcode;

public final class WifiInfo {
    public final int encryptionType;
    public final String ssid;
    public final String password;

    public WifiInfo(int encryptionType, String ssid, String password) {
        this.encryptionType = encryptionType;
        this.ssid = ssid;
        this.password = password;
    }
}
