package app.grpc;

import app.runner.ToStrings;

/**
 * Status of a call: code 0 is OK, any other code an error with an optional description.
 */
public final class FieldInfo {
    public static final FieldInfo OK = new FieldInfo(0, null);
    // Header keys that carry a status code and its message.
    public static final AsciiKey CODE_KEY = TargetFactory.create("grpc-status", null);
    public static final AsciiKey MESSAGE_KEY = TargetFactory.create("grpc-message", null);
    public final int code;
    public final String description;

    public FieldInfo(int code, String description) {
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
