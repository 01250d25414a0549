package app.grpc;

/**
 * A text header key with the marshaller of its values.
 */
public final class AsciiKey extends MetadataKey {
    public final boolean pseudo;
    public final Attributed marshaller;

    public AsciiKey(String name, boolean pseudo, Attributed marshaller) {
        super(name, pseudo);
        this.pseudo = pseudo;
        this.marshaller = marshaller;
    }
}
