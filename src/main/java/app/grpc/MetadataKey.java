/*
 * Validates and normalises header key names. The constructor lower-cases the name with the root
 * locale, rejects an empty result, and checks each character against VALID_CHARS. Equality and the
 * hash use only the normalised name.
 */
package app.grpc;

import app.runner.Checks;

import java.util.BitSet;
import java.util.Locale;

/**
 * A header key. Names are kept in lower case and may hold only the VALID_CHARS, after a leading
 * colon for a pseudo-header.
 */
public abstract class MetadataKey {
    public static final BitSet VALID_CHARS = new BitSet(0x7f);
    static {
        VALID_CHARS.set('-');
        VALID_CHARS.set('_');
        VALID_CHARS.set('.');
        VALID_CHARS.set('0', '9' + 1);
        VALID_CHARS.set('a', 'z' + 1);
    }
    public final String name;

    protected MetadataKey(String name, boolean pseudo) {
        Checks.checkNotNull("name", name);
        String lower = name.toLowerCase(Locale.ROOT);
        Checks.checkArgument("token must have at least 1 tchar", !lower.isEmpty());
        // For a pseudo-header the first character is skipped: ":path" is accepted and only "path"
        // is checked. Since lower-casing happens first, "Content-Type" passes as "content-type".
        for (int i = pseudo ? 1 : 0; i < lower.length(); i++) {
            Checks.checkArgument("Invalid character in key name: " + name, VALID_CHARS.get(lower.charAt(i)));
        }
        this.name = lower;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataKey && name.equals(((MetadataKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Key{name='" + name + "'}";
    }
}
