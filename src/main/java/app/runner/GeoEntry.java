package app.runner;

/**
 * A geo point of a barcode.
 */
public final class GeoEntry {
    public double latitude;
    public double longitude;
}
