package app.grpc;

public abstract class TargetDefaults {
    /**
     * Aliases for the two keys defined on Status.
     */
    public static final AsciiKey defaultTarget = Status.CODE_KEY;
    public static final AsciiKey fallbackTarget = Status.MESSAGE_KEY;
}
