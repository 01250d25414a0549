/*
 * Tests DispatchTask kind 18, which takes a push bundle of command, sync type, account name and
 * prepared server data, against contacts and calendars that SyncFixture has synced. The push
 * helper builds that bundle and runs the task on the calling thread, so each assertion reads state
 * right after the dispatch. Prepared data, plain or gzipped, is expected to be written locally
 * with no sync requested. When the data is missing, or has no local container to go to, a sync is
 * requested instead. An unknown account, command or sync type changes nothing.
 */
package app.bridge;

import app.contacts.sync.ContactManager;

import android.os.Bundle;

import host.SyncFixture;
import host.SyncManagerStandIn;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.*;

/** Push-notification sync, DispatchTask kind 18. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskPushSyncTest extends SyncFixture {
    /** A server answer as a push carries it. */
    static final String PREPARED = "{'%s':{containerId:'%s',contentId:'%s',containerTitle:'%s',readOnly:false,userIsOwner:true,count:1,revision:'1',"
            + "startMarker:'0',endMarker:'9',nextMarker:'9',classes:[{header:['oid','deviceID','tag','change',%s],data:[['%s','','','9',%s]]}]}}";
    /**
     * One contact row with key 7001, container 70 and content 1, whose TEL_WORK value for oid 8001
     * is '030 5'; state keys below join container and content ids, giving 70_1.
     */
    static final String CONTACTS = String.format(PREPARED, "7001", "70", "1", "Team", "'TEL_WORK'", "8001", "'030 5'");
    /**
     * The event answer for container 71, content 2 gives oid 8103 title, dtstart and dtend, so the
     * calendar row gets sync id 8103 and title Review.
     */
    static final String EVENTS = String.format(PREPARED, "7002", "71", "2", "Dates", "'title','dtstart','dtend'", "8103", "'Review','1','2'");

    /**
     * run() is called directly rather than through an executor, so the task's effects are visible
     * as soon as push returns; a null preparedData puts a null string in the bundle.
     */
    void push(String command, String syncType, String account, String preparedData) {
        Bundle data = new Bundle();
        data.putString("commandType", command);
        data.putString("syncType", syncType);
        data.putString("syncAccount", account);
        data.putString("preparedData", preparedData);
        new DispatchTask(data, 18, context).run();
    }

    @Test
    public void preparedContactDataIsAppliedWithoutTheServerAndTheStatusPushed() throws Exception {
        // A first contacts sync against the server sets up the state that the prepared pass then
        // extends.
        sync("com.android.contacts");
        push("startSync", "10", NAME, CONTACTS);
        // Sync type 10 with the contact answer updates the raw contact whose sync id is 8001.
        assertEquals("030 5", ContactManager.readContact(context, ContactManager.findRawContactId(resolver, "8001")).getValue("TEL_WORK"));
        // a prepared pass adds its ids to those of the last server pass
        assertEquals("8001,8002,8001,", state("70_1").getString("updatedIDs"));
        // No sync was requested, so the prepared data alone was enough.
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(context));
    }

    @Test
    public void gzippedPreparedEventDataIsAppliedAndTheStatusPushed() throws Exception {
        sync("com.android.calendar");
        // The gzip bytes are turned into a string with ISO-8859-1, which maps each byte 0 to 255
        // to one char, so the exact bytes can be recovered from the bundle string.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(EVENTS.getBytes(StandardCharsets.UTF_8));
        }
        push("startSync", "20", NAME, new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        assertEquals(List.of("Review"), rows(android.provider.CalendarContract.Events.CONTENT_URI, "title", "_sync_id=?", "8103"));
        // The calendar sync gave 8101 and 8102, and the prepared pass appends 8103, each id
        // followed by a comma.
        assertEquals("8101,8102,8103,", state("71_2").getString("updatedIDs"));
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(context));
    }

    @Test
    public void aSyncIsRequestedWithoutPreparedDataOrWhenItChangesNothing() {
        // Without prepared data one sync is requested, and running that sync fetches contact 8001
        // from the server.
        push("startSync", "10", NAME, null);
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context));
        assertNotEquals(0, ContactManager.findRawContactId(resolver, "8001"));
        // no calendar for the container yet: the data goes with the requested sync
        push("startSync", "20", NAME, EVENTS);
        // The prepared string travels unchanged in the extras of the requested calendar sync.
        assertEquals(EVENTS, ShadowContentResolver.getStatus(account, "com.android.calendar").syncExtras.getString("preparedData"));
    }

    @Test
    public void anUnknownAccountOrCommandDoesNothing() {
        // Each push changes one field of the working case: an account name with no account, the
        // stopSync command, and sync type 30.
        push("startSync", "10", "Nobody", CONTACTS);
        push("stopSync", "10", NAME, CONTACTS);
        push("startSync", "30", NAME, CONTACTS);
        assertEquals(0, SyncManagerStandIn.runRequestedSyncs(context));
        assertEquals(0, ContactManager.findRawContactId(resolver, "8001"));
    }
}
