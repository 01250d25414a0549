/*
 * Sets up each sync test. Before it, two content providers are registered for the contacts and
 * calendar authorities, static app state is cleared, a SyncServer is started from CONTAINERS with
 * user U1 and document 9001, and an account pointing at it is created; after it, the server stops.
 * Tests call sync, which requests a sync and runs it through SyncManagerStandIn, and read results
 * with rows. The server's JSON is live: containers, record and change edit it between syncs,
 * raising server.lastChange so the next sync sees the edit as newer, and state reads what device
 * dev1 reported.
 */
package host;

import app.contacts.sync.ContactManager;
import app.inapp.NetworkUtilities;
import app.runner.SyncHelper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import provider.CalendarStandIn;
import provider.ContactsStandIn;
import server.SyncServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Base of the sync tests: both providers, the server with CONTAINERS, the account on it. */
public abstract class SyncFixture {
    /**
     * The server's databaseName and U1's Name joined by " - "; the second account in the contacts
     * tests follows the same pattern.
     */
    public static final String NAME = "DemoDB - Anna Berger";
    /**
     * Base64 content served as document 9001; the photo test compares the stored blob with its
     * decoded bytes.
     */
    public static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    public Context context;
    public ContentResolver resolver;
    public final Account account = new Account(NAME, SyncHelper.ACCOUNT_TYPE);
    public SyncServer server;

    /** Two contacts containers, then two calendar containers. */
    public static final String CONTAINERS = "[{oid:'7001',syncType:10,containerId:'70',contentId:'1',containerTitle:'Team',owner:'U1',records:["
            + "{oid:'8001',change:1,NAME_GIVEN_NAME:'Maria',NAME_FAMILY_NAME:'Lopez',TEL_WORK:'030 1',TEL_MOBILE:'0171 2',EMAIL_HOME:'m@x.org',"
            + "ORGANIZATION_WORK_LABEL:'Acme',ORGANIZATION_WORK_TITLE:'Engineer',POSTAL_WORK_STREET:'Main 1',POSTAL_WORK_POSTCODE:'10115',"
            + "POSTAL_WORK_CITY:'Berlin',POSTAL_WORK_COUNTRY:'DE',NOTE:'Fair',EVENT_BIRTHDAY:'19800412T000000',URL_WORK:'http://a.org',"
            + "'IM_HOME|home|IM_JABBER':'m@j.org'},{oid:'8002',change:2,NAME_GIVEN_NAME:'Jonas',PHOTO_PHOTO:'9001'}]},"
            + "{oid:'7003',syncType:10,containerId:'72',contentId:'3',containerTitle:'Suppliers',owner:'x',records:[{oid:'8003',change:3}]},"
            + "{oid:'7002',syncType:20,containerId:'71',contentId:'2',containerTitle:'Dates',owner:'U1',records:["
            + "{oid:'8101',change:4,title:'Kickoff',eventLocation:'Room 4',dtstart:'1772442000000',dtend:'1772445600000'},"
            + "{oid:'8102',change:5,title:'Team day',dtstart:'1773360000000',dtend:'1773446400000',allDay:'1'}]},"
            + "{oid:'7004',syncType:20,containerId:'73',contentId:'4',containerTitle:'Holidays',owner:'x',readOnly:true,records:["
            + "{oid:'8104',change:6,title:'Easter',dtstart:'1775000000000',dtend:'1775086400000'}]}]";

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // The providers are registered before any sync so requests for both authorities reach
        // them.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        clearAppState();
        // The alias rdev becomes the URL path below; users, documents and containers form the data
        // the tests later read and edit.
        server = new SyncServer(new JSONObject("{alias:'rdev',databaseName:'DemoDB',users:{U1:{pass:'pw',Name:'Anna Berger'}},"
                + "documents:{'9001':'" + PHOTO + "'},containers:" + CONTAINERS + "}"));
        // start(0) lets the server pick a free port and returns it.
        String url = "http://127.0.0.1:" + server.start(0) + "/rdev/";
        // dev1 is the device id under which state later finds the reports, and the password is
        // passed as an MD5 hex.
        SyncHelper.createAccount(AccountManager.get(context), NAME, "dev1", url, "U1", SyncHelper.md5Hex("pw"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app keeps sessions, reported ids and queued photos in static fields: each test starts without them. */
    public static void clearAppState() {
        NetworkUtilities.accountManager = null;
        // A raw Map array lets one loop clear maps of different key and value types.
        for (Map map : new Map[] { NetworkUtilities.sessionIds, NetworkUtilities.deviceIds, NetworkUtilities.contactUpdatedIds,
                NetworkUtilities.contactDeletedIds, NetworkUtilities.eventUpdatedIds, NetworkUtilities.eventDeletedIds }) map.clear();
        ContactManager.photoQueue.clear();
    }

    /** Waits up to ten seconds for a background thread's work to show. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 waits of 50 ms, ten seconds; the final assertion fails if the condition is
        // still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    public void sync(String authority) {
        // Syncs the fixture's own account.
        sync(account, authority);
    }

    /** Requests a sync as the app does and lets the sync manager stand-in run it. */
    public void sync(Account account, String authority) {
        // Robolectric only records this request; the next line runs it.
        ContentResolver.requestSync(account, authority, new Bundle());
        // Exactly one sync must run: zero means the request was not found for any sync service,
        // more means other requests were pending.
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context));
    }

    /**
     * Returns one column of each matching row as text, in the provider's order; a null selection
     * matches every row.
     */
    public List<String> rows(Uri uri, String column, String selection, String... args) {
        List<String> values = new ArrayList<String>();
        try (Cursor c = resolver.query(uri, new String[] { column }, selection, args, null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    public JSONArray containers() throws Exception {
        // The live array inside the server's data, so edits to it reach the next sync.
        return server.data().getJSONArray("containers");
    }

    /** The server's record; with delete it is deleted there, as by another client. */
    public JSONObject record(String oid, boolean delete) throws Exception {
        // Scans each container's records and returns the first with the oid, or null when none has
        // it.
        for (int i = 0; i < containers().length(); i++) {
            JSONArray records = containers().getJSONObject(i).getJSONArray("records");
            for (int j = 0; j < records.length(); j++) {
                JSONObject record = records.getJSONObject(j);
                if (!oid.equals(record.getString("oid"))) continue;
                if (delete) {
                    // The record moves to the container's deleted list with the next change
                    // number; the container must already have a deleted array.
                    records.remove(j);
                    containers().getJSONObject(i).getJSONArray("deleted").put(new JSONObject().put("oid", oid).put("change", ++server.lastChange));
                }
                // The returned object is the record itself, even after its removal, so callers can
                // still read it.
                return record;
            }
        }
        return null;
    }

    /** Changes a server record, as another client would. */
    public void change(String oid, String field, String value) throws Exception {
        // Needs the oid to exist, since record returns null otherwise; the higher change number
        // makes the next sync treat the record as updated.
        record(oid, false).put(field, value).put("change", ++server.lastChange);
    }

    /** The ids the device last reported for the container (updatedIDs, deletedIDs). */
    public JSONObject state(String container) throws Exception {
        // Follows devices, dev1, containers and the container name; it throws when the device has
        // not reported that container yet.
        return server.data().getJSONObject("devices").getJSONObject("dev1").getJSONObject("containers").getJSONObject(container);
    }
}
