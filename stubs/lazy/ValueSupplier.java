// Stand-in for the component runtime's lazy value.
package lazy;

public interface ValueSupplier {
}
