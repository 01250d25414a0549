package app.bridge;

import app.contacts.sync.ContactManager;

import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;

import host.SyncFixture;
import host.SyncManagerStandIn;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.*;

/** Push-notification sync: DispatchTask kind 18. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskPushSyncTest {
    static final String CONTAINERS = "[{oid:'7001',syncType:10,containerId:'70',contentId:'1',containerTitle:'Team',owner:'TestUser_0001',"
            + "records:[{oid:'8001',change:1,NAME_GIVEN_NAME:'Maria',TEL_WORK:'+49 30 1234567'}]},"
            + "{oid:'7002',syncType:20,containerId:'71',contentId:'2',containerTitle:'Dates',owner:'TestUser_0001',records:[]}]";
    /** A server answer as a push carries it: container, header and rows. */
    static final String PREPARED = "{'%s':{containerId:'%s',contentId:'%s',containerTitle:'%s',readOnly:false,userIsOwner:true,count:1,"
            + "revision:'1',startMarker:'0',endMarker:'9',nextMarker:'9',classes:[{header:['oid','deviceID','tag','change',%s],data:[['%s','','','9',%s]]}]}}";
    static final String CONTACTS = String.format(PREPARED, "7001", "70", "1", "Team", "'NAME_GIVEN_NAME','TEL_WORK'", "8001", "'Maria','+49 30 5550000'");
    static final String EVENTS = String.format(PREPARED, "7002", "71", "2", "Dates", "'title','dtstart','dtend'", "8103", "'Review','1772442000000','1772445600000'");
    SyncFixture f;

    @Before
    public void setUp() throws Exception {
        f = new SyncFixture(CONTAINERS);
    }

    @After
    public void tearDown() {
        f.server.stop();
    }

    void push(String command, String syncType, String account, String preparedData) {
        Bundle data = new Bundle();
        data.putString("commandType", command);
        data.putString("syncType", syncType);
        data.putString("syncAccount", account);
        if (preparedData != null) data.putString("preparedData", preparedData);
        new DispatchTask(data, 18, f.context).run();
    }

    @Test
    public void preparedContactDataIsAppliedWithoutTheServerAndTheStatusPushed() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        push("startSync", "10", SyncFixture.NAME, CONTACTS);
        long id = ContactManager.findRawContactId(f.resolver, "8001");
        assertEquals("+49 30 5550000", ContactManager.readContact(f.context, id).getValue("TEL_WORK"));
        // a prepared pass adds its ids to those of the last server pass
        assertEquals("8001,8001,", f.state("70_1").getString("updatedIDs"));
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(f.context));
    }

    @Test
    public void gzippedPreparedEventDataIsApplied() throws Exception {
        f.sync(CalendarContract.AUTHORITY);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(EVENTS.getBytes(StandardCharsets.UTF_8));
        }
        push("startSync", "20", SyncFixture.NAME, new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        assertEquals(List.of("Review"), f.rows(Events.CONTENT_URI, Events.TITLE, "_sync_id=?", "8103"));
        assertEquals("8103,", f.state("71_2").getString("updatedIDs"));
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(f.context));
    }

    @Test
    public void aSyncIsRequestedWithoutPreparedDataOrWhenItChangesNothing() throws Exception {
        push("startSync", "10", SyncFixture.NAME, null);
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(f.context));
        assertNotEquals(0, ContactManager.findRawContactId(f.resolver, "8001"));
        // no calendar for the container yet: nothing to apply, so the data goes with a requested sync
        push("startSync", "20", SyncFixture.NAME, EVENTS);
        assertEquals(EVENTS, ShadowContentResolver.getStatus(f.account, CalendarContract.AUTHORITY).syncExtras.getString("preparedData"));
    }

    @Test
    public void anUnknownAccountOrCommandDoesNothing() {
        push("startSync", "10", "Nobody", null);
        push("resetSync", "10", SyncFixture.NAME, null);
        push("startSync", "30", SyncFixture.NAME, CONTACTS);
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(f.context));
        assertEquals(0, ContactManager.findRawContactId(f.resolver, "8001"));
    }
}
