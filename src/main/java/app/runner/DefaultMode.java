package app.runner;

/**
 * How a message field's integers are written.
 */
public enum DefaultMode {
    DEFAULT
}
