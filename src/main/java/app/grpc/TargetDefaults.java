/*
 * Exposes FieldInfo's code and message metadata keys as static constants.
 */
package app.grpc;

public abstract class TargetDefaults {
    public static final AsciiKey codeKey = FieldInfo.CODE_KEY;
    public static final AsciiKey messageKey = FieldInfo.MESSAGE_KEY;
}
