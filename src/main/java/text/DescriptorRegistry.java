package text;

public final class DescriptorRegistry {
    /** A builder that starts with the given text. */
    public static StringBuilder builderFor(String text) {
        return new StringBuilder(text);
    }
}
