// Stand-in for the compiler's helper that joins two strings.
package text;

public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
