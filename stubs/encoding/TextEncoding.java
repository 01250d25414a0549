// Stand-in for the base64 text encoding of binary header values.
package encoding;

import java.util.Base64;

public final class TextEncoding {
    public final boolean padding;

    public TextEncoding(boolean padding) {
        this.padding = padding;
    }

    public String encode(byte[] bytes) {
        Base64.Encoder encoder = Base64.getEncoder();
        return (padding ? encoder : encoder.withoutPadding()).encodeToString(bytes);
    }

    // Padding is optional when decoding.
    public byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
