package text;

public final class StringBuilders {
    /** A builder that starts with the given text. */
    public static StringBuilder builderFor(String text) {
        return new StringBuilder(text);
    }
}
