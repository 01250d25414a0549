// Stand-in for the component runtime's container, which the runtime hands to each factory.
package components;

public interface DependencyContainer {
    Object get(QualifiedType type);
}
