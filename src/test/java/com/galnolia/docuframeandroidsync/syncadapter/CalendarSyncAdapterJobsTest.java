package com.galnolia.docuframeandroidsync.syncadapter;

import app.inapp.NetworkUtilities;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import host.SyncFixture;

import java.io.SyncFailedException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncAdapterJobsTest {
    static final String CONTAINERS = "[{oid:'7002',syncType:20,containerId:'71',contentId:'2',containerTitle:'Team Calendar',owner:'TestUser_0001',records:["
            + "{oid:'8101',change:1,title:'Kickoff',eventLocation:'Room 4',dtstart:'1772442000000',dtend:'1772445600000',eventTimezone:'UTC'},"
            + "{oid:'8102',change:2,title:'Team day',dtstart:'1773360000000',dtend:'1773446400000',allDay:'1'}]},"
            + "{oid:'7004',syncType:20,containerId:'73',contentId:'4',containerTitle:'Holidays',owner:'x',readOnly:true,records:["
            + "{oid:'8104',change:3,title:'Easter',dtstart:'1775000000000',dtend:'1775086400000'}]}]";
    SyncFixture f;

    @Before
    public void setUp() throws Exception {
        f = new SyncFixture(CONTAINERS);
    }

    @After
    public void tearDown() {
        f.server.stop();
    }

    @Test
    public void firstSyncCreatesACalendarPerContainerWithItsEvents() {
        f.sync(CalendarContract.AUTHORITY);
        assertEquals(List.of("Team Calendar", "Holidays"), f.rows(Calendars.CONTENT_URI, Calendars.CALENDAR_DISPLAY_NAME, null));
        assertEquals(List.of("" + Calendars.CAL_ACCESS_READ), f.rows(Calendars.CONTENT_URI, Calendars.CALENDAR_ACCESS_LEVEL, "_sync_id=?", "73_4"));
        String calendar = f.rows(Calendars.CONTENT_URI, Calendars._ID, "_sync_id=?", "71_2").get(0);
        assertEquals(List.of("Kickoff", "Team day"), f.rows(Events.CONTENT_URI, Events.TITLE, "calendar_id=?", calendar));
        assertEquals(List.of("1772442000000"), f.rows(Events.CONTENT_URI, Events.DTSTART, "_sync_id=? AND eventLocation=?", "8101", "Room 4"));
    }

    @Test
    public void nextSyncRemovesDeletedEventsAndReportsTheirIds() throws Exception {
        f.sync(CalendarContract.AUTHORITY);
        f.delete("8102");
        f.sync(CalendarContract.AUTHORITY);
        assertEquals(List.of("8101", "8104"), f.rows(Events.CONTENT_URI, Events._SYNC_ID, null));
        assertEquals("8102,", f.state("71_2").getString("deletedIDs"));
    }

    @Test
    public void anEventChangedOnTheDeviceGoesBackAsDirtyEvent() throws Exception {
        f.sync(CalendarContract.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, "Kickoff, moved");
        values.put(Events.DIRTY, 1);
        f.resolver.update(Events.CONTENT_URI, values, "_sync_id=?", new String[] { "8101" });
        f.sync(CalendarContract.AUTHORITY);
        assertEquals("Kickoff, moved", f.record("8101").getString("title"));
        assertEquals(List.of("0"), f.rows(Events.CONTENT_URI, Events.DIRTY, "_sync_id=?", "8101"));
    }

    @Test
    public void calendarsMissingFromAllContainersAreRemoved() throws Exception {
        f.sync(CalendarContract.AUTHORITY);
        f.containers().remove(1);
        f.sync(CalendarContract.AUTHORITY);
        assertEquals(List.of("Team Calendar"), f.rows(Calendars.CONTENT_URI, Calendars.CALENDAR_DISPLAY_NAME, null));
        assertEquals(List.of(), f.rows(Events.CONTENT_URI, Events._ID, "_sync_id=?", "8104"));
    }

    @Test
    public void syncEventsCountsTheChangesItAppliedAndThrowsWithoutAnswer() throws Exception {
        // two new calendars and three inserted events
        assertEquals(5, NetworkUtilities.syncEvents(f.account, f.context, null));
        f.delete("8101");
        assertEquals(1, NetworkUtilities.syncEvents(f.account, f.context, null));
        AccountManager.get(f.context).setUserData(f.account, "server_url", "http://127.0.0.1:1/rdev/");
        NetworkUtilities.sessionIds.clear();
        assertThrows(SyncFailedException.class, () -> NetworkUtilities.syncEvents(f.account, f.context, null));
    }
}
