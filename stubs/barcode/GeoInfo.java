// Stand-in for the barcode library's geo point value.
package barcode;

public final class GeoInfo {
    public final double latitude;
    public final double longitude;

    public GeoInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
