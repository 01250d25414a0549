package app.runner;

/**
 * A phone number of a barcode.
 */
public final class PhoneEntry {
    public String number;
    public int type;
}
