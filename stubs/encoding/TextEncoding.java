// Stand-in for the base64 text encoding of binary header values.
package encoding;

public final class TextEncoding {
    public final boolean padding;

    public TextEncoding(boolean padding) {
        this.padding = padding;
    }
}
