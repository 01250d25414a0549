package app.runner;

/**
 * A calendar event of a barcode.
 */
public final class CalendarEntry {
    public String summary;
    public String description;
    public String location;
    public String organizer;
    public String status;
    public DateEntry start;
    public DateEntry end;
}
