// Stand-in for the barcode library's small value records (calendar event, person name, client settings).
package info;

import app.runner.ClientType;
import app.runner.LoggingSink;

import dates.DateText;

public final class InfoRecord {
    public final String[] values;
    public final DateText start;
    public final DateText end;
    public ClientType clientType;
    public LoggingSink loggingSink;

    /** Client settings, filled in by the caller. */
    public InfoRecord() {
        this.values = new String[0];
        this.start = null;
        this.end = null;
    }

    /** A calendar event. */
    public InfoRecord(String summary, String description, String location, String organizer, String status, DateText start, DateText end) {
        this.values = new String[] {summary, description, location, organizer, status};
        this.start = start;
        this.end = end;
    }

    /** A person's name. */
    public InfoRecord(String formattedName, String pronunciation, String prefix, String first, String middle, String last, String suffix) {
        this.values = new String[] {formattedName, pronunciation, prefix, first, middle, last, suffix};
        this.start = null;
        this.end = null;
    }
}
