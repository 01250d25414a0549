package app.runner;

/**
 * A postal address in a barcode's contact.
 */
public final class AddressEntry {
    public int type;
    public String[] lines;
}
