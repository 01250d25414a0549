// Stand-in for the barcode library's postal address value.
package barcode;

public final class AddressInfo {
    public final int type;
    public final String[] lines;

    public AddressInfo(int type, String[] lines) {
        this.type = type;
        this.lines = lines;
    }
}
