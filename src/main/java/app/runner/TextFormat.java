package app.runner;

/**
 * Message formatting for checks.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /** Fills each %s in order with the arguments. */
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
