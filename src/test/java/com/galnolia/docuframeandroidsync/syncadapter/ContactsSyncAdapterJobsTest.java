package com.galnolia.docuframeandroidsync.syncadapter;

import app.contacts.sync.ContactManager;
import app.inapp.ConfigSnapshot;
import app.inapp.NetworkUtilities;

import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import host.SyncFixture;

import java.io.SyncFailedException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncAdapterJobsTest {
    static final String CONTAINERS = "[{oid:'7001',syncType:10,containerId:'70',contentId:'1',containerTitle:'Team Contacts',owner:'TestUser_0001',records:["
            + "{oid:'8001',change:1,NAME_GIVEN_NAME:'Maria',NAME_FAMILY_NAME:'Lopez',TEL_WORK:'+49 30 1234567',TEL_MOBILE:'+49 171 2223344',"
            + "EMAIL_HOME:'maria@example.org',ORGANIZATION_WORK_LABEL:'Acme GmbH',ORGANIZATION_WORK_TITLE:'Engineer',POSTAL_WORK_STREET:'Hauptstr. 1',"
            + "POSTAL_WORK_POSTCODE:'10115',POSTAL_WORK_CITY:'Berlin',POSTAL_WORK_COUNTRY:'Germany',NOTE:'Met at the fair',"
            + "EVENT_BIRTHDAY:'19800412T000000',URL_WORK:'https://acme.example.org','IM_HOME|home|IM_JABBER':'maria@jabber.example.org'},"
            + "{oid:'8002',change:2,NAME_GIVEN_NAME:'Jonas',TEL_MOBILE:'+49 171 5550101',PHOTO_PHOTO:'9001'}]},"
            + "{oid:'7003',syncType:10,containerId:'72',contentId:'3',containerTitle:'Suppliers',owner:'x',records:[{oid:'8003',change:3,NAME_GIVEN_NAME:'Olga'}]}]";
    SyncFixture f;

    @Before
    public void setUp() throws Exception {
        f = new SyncFixture(CONTAINERS);
    }

    @After
    public void tearDown() {
        f.server.stop();
    }

    long rawId(String oid) {
        return ContactManager.findRawContactId(f.resolver, oid);
    }

    @Test
    public void firstSyncCreatesAGroupPerContainerWithItsContactsAndFields() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        assertEquals(List.of("Team Contacts", "Suppliers"), f.rows(Groups.CONTENT_URI, Groups.TITLE, null));
        long id = rawId("8001");
        ConfigSnapshot maria = ContactManager.readContact(f.context, id);
        assertEquals(f.rows(Groups.CONTENT_URI, Groups._ID, Groups.SYNC1 + "=?", "70_1").get(0), String.valueOf(maria.timestamp));
        String[][] expected = { { "NAME_GIVEN_NAME", "Maria" }, { "NAME_FAMILY_NAME", "Lopez" }, { "TEL_WORK", "+49 30 1234567" },
                { "TEL_MOBILE", "+49 171 2223344" }, { "EMAIL_HOME", "maria@example.org" }, { "POSTAL_WORK_STREET", "Hauptstr. 1" },
                { "POSTAL_WORK_CITY", "Berlin" }, { "POSTAL_WORK_COUNTRY", "Germany" }, { "POSTAL_WORK_POSTCODE", "10115" },
                { "NOTE_NOTE", "Met at the fair" }, { "URL_WORK", "https://acme.example.org" },
                { "EVENT_BIRTHDAY", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("1980-04-12").getTime()) } };
        for (String[] field : expected) assertEquals(field[0], field[1], maria.getValue(field[0]));
        assertEquals(List.of("Acme GmbH", "maria@jabber.example.org"), f.rows(Data.CONTENT_URI, Data.DATA1,
                "raw_contact_id=? AND mimetype IN (?,?)", String.valueOf(id), Organization.CONTENT_ITEM_TYPE, Im.CONTENT_ITEM_TYPE));
        assertNotEquals(0, rawId("8003"));
    }

    @Test
    public void nextSyncUpdatesAChangedContactRemovesADeletedOneAndReportsBoth() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        long jonas = rawId("8002");
        f.change("8001", "TEL_WORK", "+49 30 7654321");
        f.delete("8002");
        f.sync(ContactsContract.AUTHORITY);
        assertEquals("+49 30 7654321", ContactManager.readContact(f.context, rawId("8001")).getValue("TEL_WORK"));
        assertEquals(0, rawId("8002"));
        assertEquals(List.of(), f.rows(Data.CONTENT_URI, Data._ID, "raw_contact_id=?", String.valueOf(jonas)));
        assertEquals("8001,", f.state("70_1").getString("updatedIDs"));
        assertEquals("8002,", f.state("70_1").getString("deletedIDs"));
    }

    @Test
    public void aContactEditedOnTheDeviceReachesTheServer() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        String id = String.valueOf(rawId("8001"));
        ContentValues values = new ContentValues();
        values.put(Phone.NUMBER, "+49 171 9998877");
        f.resolver.update(Data.CONTENT_URI, values, "raw_contact_id=? AND mimetype=? AND data2=?", new String[] { id, Phone.CONTENT_ITEM_TYPE, "2" });
        values.clear();
        values.put(RawContacts.DIRTY, 1);
        f.resolver.update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Long.parseLong(id)), values, null, null);
        f.sync(ContactsContract.AUTHORITY);
        assertEquals("+49 171 9998877", f.record("8001").getString("TEL_MOBILE"));
        assertEquals(List.of("0"), f.rows(RawContacts.CONTENT_URI, RawContacts.DIRTY, "_id=?", id));
    }

    @Test
    public void containersMissingFromAllContainersGoWithTheirContacts() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        f.containers().remove(1);
        f.sync(ContactsContract.AUTHORITY);
        assertEquals(List.of("1"), f.rows(Groups.CONTENT_URI, Groups.DELETED, Groups.TITLE + "=?", "Suppliers"));
        assertEquals(0, rawId("8003"));
        assertNotEquals(0, rawId("8001"));
        // With no contacts container left the server sends "-", which removes every contact of the account.
        f.containers().remove(0);
        f.sync(ContactsContract.AUTHORITY);
        assertEquals(List.of(), f.rows(RawContacts.CONTENT_URI, RawContacts._ID, null));
    }

    @Test
    public void photosAreFetchedWithGetBinaryAndStoredOnTheirContact() throws Exception {
        f.sync(ContactsContract.AUTHORITY);
        try (Cursor c = f.resolver.query(Data.CONTENT_URI, new String[] { Photo.PHOTO }, "raw_contact_id=? AND mimetype=?",
                new String[] { String.valueOf(rawId("8002")), Photo.CONTENT_ITEM_TYPE }, null)) {
            assertTrue(c.moveToFirst());
            assertArrayEquals(Base64.decode(SyncFixture.PHOTO, Base64.DEFAULT), c.getBlob(0));
        }
    }

    @Test
    public void aSyncThatGetsNoAnswerThrows() {
        AccountManager.get(f.context).setUserData(f.account, "server_url", "http://127.0.0.1:1/rdev/");
        assertThrows(SyncFailedException.class, () -> NetworkUtilities.syncContacts(f.account, f.context, null));
    }
}
