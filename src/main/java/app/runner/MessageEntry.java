package app.runner;

/**
 * An SMS of a barcode.
 */
public final class MessageEntry {
    public String message;
    public String phoneNumber;
}
