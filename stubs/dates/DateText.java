// Stand-in for the barcode library's calendar date, kept as the barcode's raw text.
package dates;

public final class DateText {
    public final String rawValue;

    public DateText(String rawValue, int kind) {
        this.rawValue = rawValue;
    }
}
