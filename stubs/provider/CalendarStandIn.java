// Stand-in for Android's calendar provider (com.android.calendar): calendars and events on SQLite.
package provider;

/**
 * Removing a calendar removes its events; events keep to an account through their calendar.
 */
public class CalendarStandIn extends TableProvider {

    @Override
    protected String accountSelection(String table) {
        return "events".equals(table) ? "calendar_id IN (SELECT _id FROM calendars WHERE " + super.accountSelection(table) + ")"
                : super.accountSelection(table);
    }

    @Override
    protected String[] schema() {
        // Columns that Android's calendar provider has, such as calendar_timezone, are missing
        // here, so naming them in a projection fails in this stub.
        return new String[] {
            "CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, _sync_id TEXT,"
                    + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                    + " ownerAccount TEXT, visible INTEGER, sync_events INTEGER, cal_sync1 TEXT, cal_sync2 TEXT, cal_sync3 TEXT,"
                    + " cal_sync4 TEXT, cal_sync5 TEXT, cal_sync6 TEXT, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, _sync_id TEXT, title TEXT,"
                    + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, allDay INTEGER,"
                    + " eventTimezone TEXT, rrule TEXT, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
            "CREATE TRIGGER calendar_delete AFTER DELETE ON calendars BEGIN"
                    + " DELETE FROM events WHERE calendar_id = OLD._id; END",
        };
    }
}
