package app.grpc;

public abstract class TargetDefaults {
    /**
     * Aliases for the two keys defined on FieldInfo.
     */
    public static final AsciiKey defaultTarget = FieldInfo.CODE_KEY;
    public static final AsciiKey fallbackTarget = FieldInfo.MESSAGE_KEY;
}
