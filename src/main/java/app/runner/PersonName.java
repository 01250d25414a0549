package app.runner;

/**
 * A person's name in a barcode's contact.
 */
public final class PersonName {
    public String formattedName;
    public String pronunciation;
    public String prefix;
    public String first;
    public String middle;
    public String last;
    public String suffix;
}
