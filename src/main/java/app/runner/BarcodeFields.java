/*
 * Declares getters for a detected barcode's geometry, raw and display values, format and value
 * type, and for its typed payloads such as email, phone, Wi-Fi or contact details.
 */
package app.runner;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The fields of a detected barcode.
 */
public interface BarcodeFields {

    Rect getBoundingBox();

    byte[] getRawBytes();

    String getRawValue();

    String getDisplayValue();

    int getFormat();

    int getValueType();

    Point[] getCornerPoints();

    barcode.EmailInfo getEmail();

    barcode.PhoneInfo getPhone();

    barcode.TextInfo getSms();

    barcode.TextInfo getUrl();

    barcode.WifiInfo getWifi();

    barcode.GeoInfo getGeoPoint();

    info.InfoRecord getCalendarEvent();

    records.ReferenceHolder getContactInfo();

    barcode.LicenseInfo getDriverLicense();
}
