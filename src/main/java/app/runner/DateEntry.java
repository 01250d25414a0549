package app.runner;

/**
 * A date of a calendar event, as the barcode's text has it.
 */
public final class DateEntry {
    public String rawValue;
}
