package app.grpc;

import encoding.TextEncoding;

/**
 * Header metadata; binary header values travel as base64 text without padding.
 */
public abstract class HeaderMetadata {
    public static final TextEncoding DEFAULT_ENCODING = new TextEncoding(false);
}
