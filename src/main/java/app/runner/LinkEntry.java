package app.runner;

/**
 * A URL bookmark of a barcode.
 */
public final class LinkEntry {
    public String title;
    public String url;
}
