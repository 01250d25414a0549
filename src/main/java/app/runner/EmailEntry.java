package app.runner;

/**
 * An e-mail of a barcode.
 */
public final class EmailEntry {
    public int type;
    public String address;
    public String subject;
    public String body;
}
