/*
 * Tests TypedBridge in the roles its constructors pick. With kind 0 and a barcode record it
 * converts record entries into plain objects; with a scan reply it maps permission codes to
 * replies; with logger options it builds client info according to ClientMode; and built from size,
 * crop rect and rotation it acts as a resolution value.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

import app.runner.*;

import camera.ResolutionSpec;

import info.InfoRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.ClientMode;

import records.ReferenceHolder;

import scanner.ScanReply;

@RunWith(RobolectricTestRunner.class)
public class CameraBarcodeBridgeTest {

    @Test
    public void barcodeGettersConvertTheRecordAndGiveNullForMissingEntries() {
        BarcodeRecord record = new BarcodeRecord();
        TypedBridge bridge = new TypedBridge(0, record);
        // A fresh record has no corner points, calendar event or contact, so these getters return
        // null rather than throwing.
        assertNull(bridge.getBoundingBox());
        assertNull(bridge.getCalendarEvent());
        assertNull(bridge.getContactInfo());

        record.cornerPoints = new Point[] {new Point(2, 5), new Point(8, 1)};
        record.rawValue = "raw";
        record.email = new EmailEntry();
        record.email.address = "a@b.c";
        record.phone = new PhoneEntry();
        record.phone.number = "123";
        record.sms = new MessageEntry();
        record.sms.message = "hi";
        record.url = new LinkEntry();
        record.url.url = "http://x";
        record.wifi = new WifiEntry();
        record.wifi.ssid = "net";
        record.geoPoint = new GeoEntry();
        record.geoPoint.longitude = 1.5;
        record.driverLicense = new LicenseEntry();
        record.driverLicense.lastName = "Doe";
        record.calendarEvent = new CalendarEntry();
        record.calendarEvent.start = new DateEntry();
        record.calendarEvent.start.rawValue = "20240101T100000";
        // The box spans the smallest and largest corner coordinates: x from 2 to 8 and y from 1 to
        // 5, giving Rect(2, 1, 8, 5).
        assertEquals(new Rect(2, 1, 8, 5), bridge.getBoundingBox());
        assertEquals("raw", bridge.getRawValue());
        assertEquals("a@b.c", bridge.getEmail().address);
        assertEquals("123", bridge.getPhone().number);
        // Some fields are renamed on the way: the sms message becomes text and the url becomes
        // value.
        assertEquals("hi", bridge.getSms().text);
        assertEquals("http://x", bridge.getUrl().value);
        assertEquals("net", bridge.getWifi().ssid);
        assertEquals(1.5, bridge.getGeoPoint().longitude, 0);
        // The last name sits at index 3 of the license fields.
        assertEquals("Doe", bridge.getDriverLicense().fields[3]);
        assertEquals("20240101T100000", bridge.getCalendarEvent().start.rawValue);
        // An unset end date stays null instead of being filled in.
        assertNull(bridge.getCalendarEvent().end);

        // Null arrays give empty lists and null elements are skipped.
        ContactEntry contact = new ContactEntry();
        contact.phones = new PhoneEntry[] {null, record.phone};
        contact.addresses = new AddressEntry[] {new AddressEntry(), null};
        record.contact = contact;
        ReferenceHolder info = bridge.getContactInfo();
        assertNull(info.name);
        // Phones {null, phone} and addresses {entry, null} each give one element, and the null
        // email and url arrays give empty lists.
        assertEquals(1, info.phones.size());
        assertEquals(0, info.emails.size());
        assertEquals(0, info.urls.size());
        assertEquals(1, info.addresses.size());
    }

    static final class Reply implements ScanReply {
        final List<String> replies = new ArrayList<>();

        public void success(Object result) { replies.add("success:" + result); }
        public void error(String code, String message, Object details) { replies.add("error:" + code); }
    }

    @Test
    public void permissionResultRepliesByCode() {
        Reply reply = new Reply();
        TypedBridge bridge = new TypedBridge(0, reply);
        bridge.onPermissionResult(null);
        bridge.onPermissionResult("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        bridge.onPermissionResult("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        bridge.onPermissionResult("SOMETHING_ELSE");
        // Null gives success true, DENIED gives success false, PENDING gives an error with its own
        // code, and any other code gives the generic error.
        assertEquals(List.of("success:true", "success:false", "error:MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                "error:MOBILE_SCANNER_GENERIC_ERROR"), reply.replies);
    }

    @Test
    public void createFollowsClientModeAndKeepsLoggerOptions() {
        LoggerOptions options = new LoggerOptions();
        TypedBridge bridge = new TypedBridge(0, options);
        try {
            // ClientMode.bundled is static, so the finally block puts it back to true for the
            // tests that follow.
            ClientMode.bundled = true;
            InfoRecord thick = (InfoRecord) bridge.create().value;
            assertEquals(ClientType.TYPE_THICK, thick.clientType);
            // The logger options are kept by reference all the way through the logging sink.
            assertSame(options, thick.loggingSink.holder.delegate);
            ClientMode.bundled = false;
            assertEquals(ClientType.TYPE_THIN, ((InfoRecord) bridge.create().value).clientType);
        } finally {
            ClientMode.bundled = true;
        }
    }

    @Test
    public void kind3ComparesHashesAndPrintsByResolution() {
        TypedBridge bridge = new TypedBridge(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        ResolutionSpec same = new ResolutionSpec(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        // Equality, hash code and toString match a ResolutionSpec with the same fields, and a
        // different rotation alone makes the two unequal.
        assertEquals(bridge, same);
        assertTrue(bridge.equals(bridge) && bridge.equals(new TypedBridge(new Size(640, 480), new Rect(0, 0, 640, 480), 90)));
        assertEquals(same.hashCode(), bridge.hashCode());
        assertEquals(same.toString(), bridge.toString());
        assertNotEquals(bridge, new ResolutionSpec(same.resolution, same.cropRect, 0));
    }
}
