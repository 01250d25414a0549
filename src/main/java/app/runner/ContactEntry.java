package app.runner;

/**
 * A contact of a barcode. Arrays may be null or hold null entries.
 */
public final class ContactEntry {
    public PersonName name;
    public String organization;
    public String title;
    public PhoneEntry[] phones;
    public EmailEntry[] emails;
    public String[] urls;
    public AddressEntry[] addresses;
}
