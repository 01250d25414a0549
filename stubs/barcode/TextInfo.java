// Stand-in for the barcode library's two-text value (URL bookmark: title and URL; SMS: message and number).
package barcode;

public final class TextInfo {
    public final String text;
    public final String value;
    public final boolean marker;

    public TextInfo(String text, String value, boolean marker) {
        this.text = text;
        this.value = value;
        this.marker = marker;
    }
}
