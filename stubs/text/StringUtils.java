// Stand-in for the crash reporter's string helpers.
package text;

public final class StringUtils {
    /** Trimmed and cut to maxLength characters; null stays null. */
    public static String sanitize(String value, int maxLength) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.length() > maxLength ? value.substring(0, maxLength) : value;
    }
}
