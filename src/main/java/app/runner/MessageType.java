package app.runner;

/**
 * The type of a message field property; FieldInfo is its value.
 */
public interface MessageType {
}
