/*
 * Creates AsciiKey metadata keys and records whether each name starts with a colon.
 */
package app.grpc;

import encoding.TextEncoding;

import java.nio.charset.Charset;
import java.util.BitSet;

public abstract class TargetFactory {
    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");
    public static final TextEncoding defaultSerializer = HeaderMetadata.DEFAULT_ENCODING;

    public static AsciiKey create(String name, Attributed marshaller) {
        // Example: ":path" sets the flag, while "path" and the empty name don't.
        boolean startsWithColon = !name.isEmpty() && name.charAt(0) == ':';
        // Reading the field makes sure MetadataKey is initialized
        BitSet bitSet = MetadataKey.VALID_CHARS;
        return new AsciiKey(name, startsWithColon, marshaller);
    }
}
