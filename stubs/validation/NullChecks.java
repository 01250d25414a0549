// Stand-in for the reactive library's null checks.
package validation;

public final class NullChecks {
    public static <T> T requireNonNull(String message, T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
