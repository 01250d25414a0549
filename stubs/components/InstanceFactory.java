// Stand-in for the component runtime's factory of one component.
package components;

public interface InstanceFactory {
    Object create(DependencyContainer container);
}
