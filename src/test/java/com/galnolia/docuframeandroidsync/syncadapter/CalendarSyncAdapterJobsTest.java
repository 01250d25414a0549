/*
 * Runs the calendar sync end to end on top of SyncFixture. Each test calls sync for the
 * com.android.calendar authority, then reads the calendar provider with rows and the server's data
 * with record and state. The fixture's two containers with syncType 20 become calendars whose
 * _sync_id is containerId_contentId. Tests edit the server, or the device through the resolver,
 * between two syncs to check what the second sync applies and reports.
 */
package com.galnolia.docuframeandroidsync.syncadapter;

import app.inapp.NetworkUtilities;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import host.SyncFixture;

import java.io.SyncFailedException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncAdapterJobsTest extends SyncFixture {
    /**
     * Authority passed to sync; the contacts tests reuse it to sync calendars for two accounts.
     */
    static final String CALENDAR = "com.android.calendar";

    @Test
    public void firstSyncCreatesACalendarPerContainerWithItsEvents() {
        sync(CALENDAR);
        assertEquals(List.of("Dates", "Holidays"), rows(Calendars.CONTENT_URI, Calendars.CALENDAR_DISPLAY_NAME, null));
        // 73_4 is containerId 73 and contentId 4, the Holidays container, which the server marks
        // readOnly, so its calendar must carry read-only access.
        assertEquals(List.of("" + Calendars.CAL_ACCESS_READ), rows(Calendars.CONTENT_URI, Calendars.CALENDAR_ACCESS_LEVEL, "_sync_id=?", "73_4"));
        // The Dates calendar's row id, used below to select only that calendar's events.
        String dates = rows(Calendars.CONTENT_URI, Calendars._ID, "_sync_id=?", "71_2").get(0);
        assertEquals(List.of("Kickoff", "Team day"), rows(Events.CONTENT_URI, Events.TITLE, "calendar_id=?", dates));
        // The server's millisecond strings for dtstart are stored unchanged.
        assertEquals(List.of("1772442000000"), rows(Events.CONTENT_URI, Events.DTSTART, "_sync_id=? AND eventLocation=?", "8101", "Room 4"));
    }

    @Test
    public void nextSyncRemovesDeletedEventsAndReportsTheirIds() throws Exception {
        sync(CALENDAR);
        // Deleting on the server moves 8102 into the container's deleted list with a higher change
        // number, so the second sync sees it as a deletion.
        record("8102", true);
        sync(CALENDAR);
        assertEquals(List.of("8101", "8104"), rows(Events.CONTENT_URI, Events._SYNC_ID, null));
        // The device reports each deleted id followed by a comma under the container name 71_2.
        assertEquals("8102,", state("71_2").getString("deletedIDs"));
    }

    @Test
    public void anEventChangedOnTheDeviceGoesBackAsDirtyEvent() throws Exception {
        sync(CALENDAR);
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, "Kickoff, moved");
        // DIRTY=1 marks the row as changed on the device; the last assertion checks that the sync
        // resets it to 0.
        values.put(Events.DIRTY, 1);
        resolver.update(Events.CONTENT_URI, values, "_sync_id=?", new String[] { "8101" });
        sync(CALENDAR);
        // record with delete=false only reads the server's copy, here to check the uploaded title.
        assertEquals("Kickoff, moved", record("8101", false).getString("title"));
        assertEquals(List.of("0"), rows(Events.CONTENT_URI, Events.DIRTY, "_sync_id=?", "8101"));
    }

    @Test
    public void calendarsMissingFromAllContainersAreRemoved() throws Exception {
        // the removed calendar's name 1_2 stands inside the kept one's, 71_2
        containers().getJSONObject(3).put("containerId", "1").put("contentId", "2");
        sync(CALENDAR);
        // Index 3 is Holidays, now named 1_2, so its calendar and its event 8104 must go while
        // Dates stays.
        containers().remove(3);
        sync(CALENDAR);
        assertEquals(List.of("Dates"), rows(Calendars.CONTENT_URI, Calendars.CALENDAR_DISPLAY_NAME, null));
        assertEquals(List.of(), rows(Events.CONTENT_URI, Events._ID, "_sync_id=?", "8104"));
    }

    @Test
    public void syncEventsReturnsTheChangesItAppliedAndThrowsWithoutAnswer() throws Exception {
        // two new calendars and three new events
        assertEquals(5, NetworkUtilities.syncEvents(account, context, null));
        // Deleting 8101 on the server leaves one change for the next call: removing that event.
        record("8101", true);
        assertEquals(1, NetworkUtilities.syncEvents(account, context, null));
        // Nothing listens on port 1 of localhost, so the next request gets no answer.
        AccountManager.get(context).setUserData(account, "server_url", "http://127.0.0.1:1/rdev/");
        // Cleared so the third call starts without the sessions the earlier calls left.
        NetworkUtilities.sessionIds.clear();
        assertThrows(SyncFailedException.class, () -> NetworkUtilities.syncEvents(account, context, null));
    }
}
