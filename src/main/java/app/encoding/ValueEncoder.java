package app.encoding;

/**
 * Writes a value to an encoding context.
 */
public interface ValueEncoder {
    void encode(Object value, Object context);
}
