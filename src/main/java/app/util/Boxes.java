package app.util;

/**
 * Boxes a success value for a continuation; a Boolean or a String is passed on as it is.
 */
public final class Boxes {

    private Boxes() {
    }

    public static Object of(Object value) {
        return value;
    }
}
