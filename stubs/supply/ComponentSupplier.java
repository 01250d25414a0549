// Stand-in for the Play services remote call: runs against a connected client and completes a result source.
package supply;

public interface ComponentSupplier {
    void accept(Object client, Object resultSource);
}
