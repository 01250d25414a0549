package app.contacts.sync;

import app.bridge.SyncState;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calendar counterparts of ContactManager's group and contact methods: one calendar per
 * server container (its oid in _sync_id), one event per server record (its oid in _sync_id).
 */
public abstract class EventSyncHelper {

    public static final Uri contentUri = Calendars.CONTENT_URI;
    public static final String displayNameColumn = Calendars.CALENDAR_DISPLAY_NAME;

    /**
     * The event fields exchanged with the server, under the names of the calendar provider's
     * columns; dtstart and dtend are milliseconds.
     */
    public static final List<String> EVENT_FIELDS = Arrays.asList(Events.TITLE, Events.DESCRIPTION,
            Events.EVENT_LOCATION, Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY,
            Events.EVENT_TIMEZONE, Events.RRULE);

    static Uri asSyncAdapter(Uri uri, Account account) {
        return uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, account.type).build();
    }

    /**
     * Looks up the calendar of the container and creates or updates it when it is missing,
     * renamed, flagged deleted or its access changed; syncState.updated tells whether it wrote.
     *
     * @return the calendar id, or -1 if none
     */
    public static long ensureCalendar(Context context, Account account, String syncId, String title, Boolean userIsOwner,
            Boolean readOnly, Boolean justGetId, SyncState syncState) {
        if (TextUtils.isEmpty(syncId)) return -1;
        ContentResolver cr = context.getContentResolver();
        int access = readOnly ? Calendars.CAL_ACCESS_READ : userIsOwner ? Calendars.CAL_ACCESS_OWNER : Calendars.CAL_ACCESS_CONTRIBUTOR;
        long id = -1;
        boolean same = false;
        Cursor c = cr.query(contentUri, new String[] { Calendars._ID, displayNameColumn, Calendars.DELETED, Calendars.CALENDAR_ACCESS_LEVEL },
                Calendars.ACCOUNT_NAME + "=? AND " + Calendars.ACCOUNT_TYPE + "=? AND " + Calendars._SYNC_ID + "=?",
                new String[] { account.name, account.type, syncId }, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    id = c.getLong(0);
                    same = title.equals(c.getString(1)) && c.getInt(2) != 1 && c.getInt(3) == access;
                }
            } finally {
                c.close();
            }
        }
        if (justGetId || same) return id;

        ContentValues values = new ContentValues();
        values.put(Calendars.ACCOUNT_NAME, account.name);
        values.put(Calendars.ACCOUNT_TYPE, account.type);
        values.put(Calendars._SYNC_ID, syncId);
        // The name is the container's content id, the part after the last "_".
        values.put(Calendars.NAME, syncId.substring(syncId.lastIndexOf('_') + 1));
        values.put(displayNameColumn, title);
        values.put(Calendars.OWNER_ACCOUNT, account.name);
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, access);
        values.put(Calendars.CALENDAR_COLOR, 0xff2e7d32);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.DELETED, 0);
        Uri uri = asSyncAdapter(contentUri, account);
        try {
            if (id < 1) {
                id = ContentUris.parseId(cr.insert(uri, values));
            } else {
                cr.update(uri, values, Calendars._ID + "=?", new String[] { Long.toString(id) });
            }
            syncState.updated = Boolean.TRUE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Deletes the calendars of the account whose container oid is not in the given comma-separated
     * list, and with them their events.
     */
    public static void deleteStaleCalendars(Account account, Context context, String containerOids) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(contentUri, new String[] { Calendars._ID, Calendars._SYNC_ID },
                Calendars.ACCOUNT_TYPE + "=? AND " + Calendars.ACCOUNT_NAME + "=?", new String[] { account.type, account.name }, null);
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                String syncId = c.getString(1);
                if (syncId == null || !("," + containerOids + ",").contains("," + syncId + ",")) {
                    cr.delete(asSyncAdapter(contentUri, account), Calendars._ID + "=?", new String[] { Long.toString(c.getLong(0)) });
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Adds the events of the calendar changed on the device to the "dirtyEvents" array of
     * container, which is only created when there are some. A deleted event carries only its ids.
     */
    public static void collectDirtyEvents(Context context, Account account, long calendarId, JSONObject container) {
        String[] projection = new String[EVENT_FIELDS.size() + 3];
        projection[0] = Events._ID;
        projection[1] = Events._SYNC_ID;
        projection[2] = Events.DELETED;
        for (int i = 0; i < EVENT_FIELDS.size(); i++) projection[i + 3] = EVENT_FIELDS.get(i);
        Cursor c = context.getContentResolver().query(Events.CONTENT_URI, projection,
                Events.CALENDAR_ID + "=? AND " + Events.DIRTY + "=1", new String[] { Long.toString(calendarId) }, null);
        if (c == null) return;
        try {
            JSONArray dirty = null;
            while (c.moveToNext()) {
                if (dirty == null) {
                    dirty = new JSONArray();
                    container.put("dirtyEvents", dirty);
                }
                JSONObject event = new JSONObject();
                event.put("groupOID", container.optString("groupOID"));
                event.put("eventOID", c.getString(1));
                event.put("deviceID", Long.toString(c.getLong(0)));
                event.put("deleted", c.getInt(2) == 1);
                if (c.getInt(2) != 1) {
                    for (int i = 3; i < projection.length; i++) {
                        if (!c.isNull(i)) event.put(projection[i], c.getString(i));
                    }
                }
                dirty.put(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
    }

    /**
     * Removes the event with the given server oid; numericOid is the oid as a number (-1 when it is
     * none) and is not needed to find the event.
     */
    public static void deleteEvent(Context context, Account account, String oid, int numericOid) {
        context.getContentResolver().delete(asSyncAdapter(Events.CONTENT_URI, account), Events._SYNC_ID + "=?", new String[] { oid });
    }

    /**
     * Writes a server record into the calendar: the local event named by deviceId, else the one
     * holding the oid, is updated; otherwise a new event is inserted. The written event is clean.
     *
     * @return true if an event was written
     */
    public static boolean insertRawEvent(Context context, Account account, long calendarId, String oid, long deviceId, List header, JSONArray row) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < header.size() && i < row.length(); i++) {
            String name = String.valueOf(header.get(i));
            if (EVENT_FIELDS.contains(name) && !row.isNull(i)) values.put(name, row.optString(i));
        }
        if (!values.containsKey(Events.EVENT_TIMEZONE)) values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(Events.CALENDAR_ID, calendarId);
        values.put(Events._SYNC_ID, oid);
        values.put(Events.DIRTY, 0);
        values.put(Events.DELETED, 0);
        ContentResolver cr = context.getContentResolver();
        Uri uri = asSyncAdapter(Events.CONTENT_URI, account);
        String where = Events.CALENDAR_ID + "=? AND (" + Events._ID + "=? OR " + Events._SYNC_ID + "=?)";
        if (cr.update(uri, values, where, new String[] { Long.toString(calendarId), Long.toString(deviceId), oid }) > 0) return true;
        return cr.insert(uri, values) != null;
    }

    /**
     * Stores the container's revision (cal_sync3) and next marker (cal_sync4) on the calendar.
     */
    public static void updateEventSyncInfo(Context context, Account account, long calendarId, String revision, long nextMarker) {
        if (calendarId < 1) return;
        ContentValues values = new ContentValues();
        values.put(Calendars.CAL_SYNC3, revision);
        values.put(Calendars.CAL_SYNC4, nextMarker);
        context.getContentResolver().update(asSyncAdapter(contentUri, account), values, Calendars._ID + "=?",
                new String[] { Long.toString(calendarId) });
    }
}
