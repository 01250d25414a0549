package app.grpc;

/**
 * A text header key with the marshaller of its values.
 */
public final class AsciiKey extends MetadataKey {
    public final boolean pseudo;
    public final AsciiMarshaller marshaller;

    public AsciiKey(String name, boolean pseudo, AsciiMarshaller marshaller) {
        super(name, pseudo);
        this.pseudo = pseudo;
        this.marshaller = marshaller;
    }
}
