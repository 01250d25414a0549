package app.grpc;

/**
 * Key of a ResolutionAttributes entry. Keys compare by identity; the name only describes it.
 */
public final class AttributeKey {
    public final String name;

    public AttributeKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
