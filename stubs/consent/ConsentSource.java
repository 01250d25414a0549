// Stand-in for the measurement library's consent sources: where a consent setting came from.
package consent;

public enum ConsentSource {
    UNSET, API, MANIFEST, INITIALIZATION, TCF;

    // The one-character code of a source in the consent text: its position, '0' for UNSET.
    public static char code(ConsentSource source) {
        return (char) ('0' + source.ordinal());
    }
}
