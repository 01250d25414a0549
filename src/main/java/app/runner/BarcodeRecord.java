package app.runner;

import android.graphics.Point;

/**
 * A barcode as the detector reports it. Typed entries are null when the value type has none.
 */
public final class BarcodeRecord {
    public int format;
    public int valueType;
    public String rawValue;
    public byte[] rawBytes;
    public String displayValue;
    public Point[] cornerPoints;
    public EmailEntry email;
    public PhoneEntry phone;
    public MessageEntry sms;
    public LinkEntry url;
    public WifiEntry wifi;
    public GeoEntry geoPoint;
    public CalendarEntry calendarEvent;
    public ContactEntry contact;
    public LicenseEntry driverLicense;
}
