// Stand-in for the utility library's toString helper: Name{a=1, b=2}.
package strings;

public final class ToStringHelper {
    private final StringBuilder text;
    private String separator = "";

    public ToStringHelper(String className) {
        text = new StringBuilder(className).append('{');
    }

    public ToStringHelper addValue(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    public ToStringHelper addLong(String name, long value) {
        return addValue(name, String.valueOf(value));
    }

    public ToStringHelper addBoolean(String name, boolean value) {
        return addValue(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
