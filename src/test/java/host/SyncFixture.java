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

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import provider.CalendarStandIn;
import provider.ContactsStandIn;
import server.SyncServer;

import static org.junit.Assert.assertEquals;

/**
 * What the sync tests share: both provider stand-ins, the server stand-in on a free port with the
 * given containers, and the app's account on it.
 */
public final class SyncFixture {
    public static final String NAME = "DemoDB - Anna Berger";
    public static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    public final Context context = RuntimeEnvironment.getApplication();
    public final ContentResolver resolver = context.getContentResolver();
    public final Account account = new Account(NAME, SyncHelper.ACCOUNT_TYPE);
    public final SyncServer server;

    public SyncFixture(String containers) throws Exception {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        // Sessions, reported ids and queued photos live in static fields; each test starts without them.
        NetworkUtilities.accountManager = null;
        NetworkUtilities.sessionIds.clear();
        NetworkUtilities.deviceIds.clear();
        NetworkUtilities.contactUpdatedIds.clear();
        NetworkUtilities.contactDeletedIds.clear();
        NetworkUtilities.eventUpdatedIds.clear();
        NetworkUtilities.eventDeletedIds.clear();
        ContactManager.photoQueue.clear();
        server = new SyncServer(new JSONObject("{alias:'rdev',databaseName:'DemoDB',users:{TestUser_0001:{pass:'test',Name:'Anna Berger'}},"
                + "documents:{'9001':'" + PHOTO + "'},containers:" + containers + "}"));
        int port = server.start(0);
        SyncHelper.createAccount(AccountManager.get(context), NAME, "dev1", "http://127.0.0.1:" + port + "/rdev/", "TestUser_0001", SyncHelper.md5Hex("test"));
    }

    /** Requests a sync as the app does and lets the sync manager stand-in run it. */
    public void sync(String authority) {
        ContentResolver.requestSync(account, authority, new Bundle());
        assertEquals(1, SyncManagerStandIn.runRequestedSyncs(context));
    }

    /** The column's values of the matching rows. */
    public List<String> rows(Uri uri, String column, String selection, String... args) {
        List<String> values = new ArrayList<String>();
        try (Cursor c = resolver.query(uri, new String[] { column }, selection, args, null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    public JSONArray containers() throws Exception {
        return server.data().getJSONArray("containers");
    }

    /** The server's record with the oid, from any container. */
    public JSONObject record(String oid) throws Exception {
        for (int i = 0; i < containers().length(); i++) {
            JSONArray records = containers().getJSONObject(i).getJSONArray("records");
            for (int j = 0; j < records.length(); j++) {
                if (oid.equals(records.getJSONObject(j).getString("oid"))) return records.getJSONObject(j);
            }
        }
        return null;
    }

    /** Changes a field of a server record, as another client would. */
    public void change(String oid, String field, String value) throws Exception {
        record(oid).put(field, value).put("change", ++server.lastChange);
    }

    /** Deletes a server record, as another client would. */
    public void delete(String oid) throws Exception {
        for (int i = 0; i < containers().length(); i++) {
            JSONObject container = containers().getJSONObject(i);
            JSONArray records = container.getJSONArray("records");
            for (int j = 0; j < records.length(); j++) {
                if (!oid.equals(records.getJSONObject(j).getString("oid"))) continue;
                records.remove(j);
                container.getJSONArray("deleted").put(new JSONObject().put("oid", oid).put("change", ++server.lastChange));
                return;
            }
        }
    }

    /** What the device last reported to the server for the container (updatedIDs, deletedIDs). */
    public JSONObject state(String container) throws Exception {
        return server.data().getJSONObject("devices").getJSONObject("dev1").getJSONObject("containers").getJSONObject(container);
    }
}
