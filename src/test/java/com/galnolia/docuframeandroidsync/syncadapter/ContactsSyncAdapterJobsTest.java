/*
 * Runs the contacts sync end to end against the fixture's server and checks the contacts provider
 * after each sync. The containers with syncType 10 become groups whose sync1 is
 * containerId_contentId, and their records become raw contacts found by server oid through
 * ContactManager.findRawContactId. Tests change the server between syncs with change and record,
 * or the device directly through the resolver, and then check both sides, including the updatedIDs
 * and deletedIDs the device reports. One test adds a second account on the same server to check
 * that a sync touches only the account it runs for.
 */
package com.galnolia.docuframeandroidsync.syncadapter;

import app.contacts.sync.ContactManager;
import app.inapp.ConfigSnapshot;
import app.inapp.NetworkUtilities;
import app.runner.SyncHelper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import host.SyncFixture;

import java.io.SyncFailedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncAdapterJobsTest extends SyncFixture {
    /**
     * Authority passed to sync for the contacts adapter.
     */
    static final String CONTACTS = "com.android.contacts";

    /**
     * The raw contact id stored for a server oid; the tests read 0 as no such contact on the
     * device.
     */
    long rawId(String oid) {
        return ContactManager.findRawContactId(resolver, oid);
    }

    /** A contact added on the device: a dirty raw contact of the account with a given name. */
    long addContact(Account owner, String givenName) {
        // DIRTY=1 marks it as changed on the device, and no source id is set, so the server has no
        // record for it yet.
        ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, owner.name);
        values.put(RawContacts.ACCOUNT_TYPE, owner.type);
        values.put(RawContacts.DIRTY, 1);
        // The new raw contact's id is taken from the returned URI and links the name row inserted
        // next.
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        values.clear();
        values.put(Data.RAW_CONTACT_ID, id);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, givenName);
        resolver.insert(Data.CONTENT_URI, values);
        return id;
    }

    @Test
    public void firstSyncCreatesAGroupPerContainerWithItsContacts() throws Exception {
        sync(CONTACTS);
        // Team and Suppliers are the two syncType 10 containers, in server order.
        assertEquals(List.of("Team", "Suppliers"), rows(Groups.CONTENT_URI, Groups.TITLE, null));
        ConfigSnapshot maria = ContactManager.readContact(context, rawId("8001"));
        // Maria's group must be the one whose sync1 is 70_1, the container holding her record.
        assertEquals(rows(Groups.CONTENT_URI, Groups._ID, "sync1=?", "70_1").get(0), "" + maria.groupId);
        // The server sends 19800412T000000; the expected value is that date at midnight in the
        // default time zone, in milliseconds.
        String birthday = "" + new SimpleDateFormat("yyyy-MM-dd").parse("1980-04-12").getTime();
        // Each entry is name=value; the loop compares it with name=getValue(name), so a failure
        // names the field. NOTE from the server is read back as NOTE_NOTE.
        for (String field : ("NAME_GIVEN_NAME=Maria,NAME_FAMILY_NAME=Lopez,TEL_WORK=030 1,TEL_MOBILE=0171 2,EMAIL_HOME=m@x.org,NOTE_NOTE=Fair,"
                + "POSTAL_WORK_STREET=Main 1,POSTAL_WORK_POSTCODE=10115,POSTAL_WORK_CITY=Berlin,POSTAL_WORK_COUNTRY=DE,URL_WORK=http://a.org,"
                + "EVENT_BIRTHDAY=" + birthday).split(",")) {
            assertEquals(field, field.split("=")[0] + "=" + maria.getValue(field.split("=")[0]));
        }
        // URL_HOMEPAGE was never sent, so readContact has no value for it.
        assertNull(maria.getValue("URL_HOMEPAGE"));
        // readContact leaves organisation and IM out
        assertEquals(List.of("m@j.org", "Acme"), rows(Data.CONTENT_URI, Data.DATA1, "mimetype IN (?,?)", Im.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE));
    }

    @Test
    public void nextSyncUpdatesAChangedContactRemovesADeletedOneAndReportsBoth() throws Exception {
        sync(CONTACTS);
        // Jonas's raw id is kept now, since after the sync findRawContactId returns 0 for him and
        // his data rows must still be checked.
        long jonas = rawId("8002");
        // Edits Maria's TEL_WORK on the server with a higher change number, as another client
        // would.
        change("8001", "TEL_WORK", "030 2");
        record("8002", true);
        sync(CONTACTS);
        assertEquals("030 2", ContactManager.readContact(context, rawId("8001")).getValue("TEL_WORK"));
        assertEquals(List.of(), rows(Data.CONTENT_URI, Data._ID, "raw_contact_id=?", "" + jonas));
        // 0 means no raw contact is left with source 8001's sibling oid 8002.
        assertEquals(0, rawId("8002"));
        // Both reports sit under the group 70_1, each id followed by a comma.
        assertEquals("8001,", state("70_1").getString("updatedIDs"));
        assertEquals("8002,", state("70_1").getString("deletedIDs"));
    }

    @Test
    public void contactsEditedOrAddedOnTheDeviceReachTheServerOnce() throws Exception {
        sync(CONTACTS);
        // Maria's raw contact id as text, for the selections below.
        String id = "" + rawId("8001");
        ContentValues values = new ContentValues();
        values.put(Data.DATA1, "0171 9");
        // Replaces her mobile number 0171 2 with 0171 9 in the data row.
        resolver.update(Data.CONTENT_URI, values, "raw_contact_id=? AND data1=?", new String[] { id, "0171 2" });
        values.clear();
        values.put(RawContacts.DIRTY, 1);
        // Marks Maria's raw contact as changed on the device; a later assertion checks the sync
        // resets the flag to 0.
        resolver.update(RawContacts.CONTENT_URI, values, "_id=?", new String[] { id });
        // Nora has no server record yet, so the sync must create one.
        addContact(account, "Nora");
        // both contacts go to the server under each of the two contacts containers
        sync(CONTACTS);
        assertEquals("0171 9", record("8001", false).getString("TEL_MOBILE"));
        assertEquals(List.of("0"), rows(RawContacts.CONTENT_URI, RawContacts.DIRTY, "_id=?", id));
        // Collects index:given name for each record the server now holds in the two contacts
        // containers.
        List<String> held = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            JSONArray records = containers().getJSONObject(i).getJSONArray("records");
            for (int j = 0; j < records.length(); j++) held.add(i + ":" + records.getJSONObject(j).optString("NAME_GIVEN_NAME"));
        }
        // Team ends with Nora added once; Suppliers keeps its only record 8003, which has no given
        // name, so optString gives an empty text and the entry reads 1:.
        assertEquals(List.of("0:Maria", "0:Jonas", "0:Nora", "1:"), held);
    }

    @Test
    public void syncingOneAccountLeavesAnotherAccountsContactsAndEvents() throws Exception {
        // Adds user U2 on the server so a second account can log in.
        server.data().getJSONObject("users").put("U2", new JSONObject("{pass:'pw2',Name:'Ben Kraus'}"));
        Account other = new Account("DemoDB - Ben Kraus", account.type);
        // The second account uses the same server URL as the first but device id dev2.
        SyncHelper.createAccount(AccountManager.get(context), other.name, "dev2", AccountManager.get(context).getUserData(account, "server_url"),
                "U2", SyncHelper.md5Hex("pw2"));
        sync(CONTACTS);
        sync(CalendarSyncAdapterJobsTest.CALENDAR);
        // The other account's calendars are synced once, so both accounts hold event 8102.
        sync(other, CalendarSyncAdapterJobsTest.CALENDAR);
        // Nora is added to the other account only, which is not synced again.
        String added = "" + addContact(other, "Nora");
        // 8102 is deleted on the server, but only the first account syncs after this, so the other
        // account's copy must stay.
        record("8102", true);
        sync(CONTACTS);
        sync(CalendarSyncAdapterJobsTest.CALENDAR);
        assertNotEquals(0, rawId("8001"));
        // Team still holds Maria and Jonas: the other account's Nora was not uploaded.
        assertEquals(2, containers().getJSONObject(0).getJSONArray("records").length());
        // Nora is still dirty and has no source id, since her account did not sync.
        assertEquals(List.of("1"), rows(RawContacts.CONTENT_URI, RawContacts.DIRTY, "_id=? AND account_name=? AND sourceid IS NULL", added, other.name));
        // The calendar id of the event 8102 that is left must be the other account's Dates
        // calendar.
        assertEquals(rows(Calendars.CONTENT_URI, Calendars._ID, "account_name=? AND _sync_id=?", other.name, "71_2"),
                rows(Events.CONTENT_URI, Events.CALENDAR_ID, "_sync_id=?", "8102"));
    }

    @Test
    public void containersMissingFromAllContainersGoWithTheirContacts() throws Exception {
        // the kept container's name 72_31 holds the removed one's, 72_3
        containers().getJSONObject(0).put("containerId", "72").put("contentId", "31");
        sync(CONTACTS);
        // Maria's note holds the removed group's id, but she is no member of it
        ContentValues note = new ContentValues();
        note.put(Data.DATA1, rows(Groups.CONTENT_URI, Groups._ID, "title=?", "Suppliers").get(0));
        resolver.update(Data.CONTENT_URI, note, "raw_contact_id=? AND mimetype=?", new String[] { "" + rawId("8001"), Note.CONTENT_ITEM_TYPE });
        // Index 1 is Suppliers, the container named 72_3.
        containers().remove(1);
        sync(CONTACTS);
        // The group is marked deleted rather than gone from the query.
        assertEquals(List.of("1"), rows(Groups.CONTENT_URI, Groups.DELETED, "title=?", "Suppliers"));
        // 8003 went with the Suppliers group; Maria stays in spite of her note.
        assertEquals(0, rawId("8003"));
        assertNotEquals(0, rawId("8001"));
        // no contacts container left: the server sends "-", which removes every contact of the account
        containers().remove(0);
        sync(CONTACTS);
        // No raw contact of any kind is left after the "-" answer.
        assertEquals(List.of(), rows(RawContacts.CONTENT_URI, RawContacts._ID, null));
    }

    @Test
    public void photosAreFetchedWithGetBinaryAndStoredOnTheirContact() {
        sync(CONTACTS);
        // Reads the photo blob of Jonas's photo data row.
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, "raw_contact_id=? AND mimetype=?",
                new String[] { "" + rawId("8002"), Photo.CONTENT_ITEM_TYPE }, null)) {
            assertTrue(c.moveToFirst());
            // Jonas's PHOTO_PHOTO is document 9001, which the server holds as the base64 text
            // PHOTO; the stored blob must equal its decoded bytes.
            assertArrayEquals(Base64.decode(PHOTO, 0), c.getBlob(0));
        }
    }

    @Test
    public void aSyncThatGetsNoAnswerThrows() {
        // Nothing listens on port 1 of localhost, so syncContacts gets no answer.
        AccountManager.get(context).setUserData(account, "server_url", "http://127.0.0.1:1/rdev/");
        assertThrows(SyncFailedException.class, () -> NetworkUtilities.syncContacts(account, context, null));
    }
}
