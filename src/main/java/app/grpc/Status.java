package app.grpc;

import app.runner.ToStrings;

/**
 * Status of a call: code 0 is OK, any other code an error with an optional description.
 */
public final class Status {
    public static final Status OK = new Status(0, null);
    // Header keys that carry a status code and its message.
    public static final AsciiKey CODE_KEY = AsciiKeys.create("grpc-status", null);
    public static final AsciiKey MESSAGE_KEY = AsciiKeys.create("grpc-message", null);
    public final int code;
    public final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return ToStrings.helperFor(this).addLong("code", code).addValue("description", description).toString();
    }
}
