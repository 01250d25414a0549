package app.grpc;

public abstract class StatusKeys {
    /**
     * Aliases for the two keys defined on Status.
     */
    public static final AsciiKey codeKey = Status.CODE_KEY;
    public static final AsciiKey messageKey = Status.MESSAGE_KEY;
}
