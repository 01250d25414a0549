// Stand-in for the component runtime's provider of a component.
package inject;

public interface DeferredRegistration {
    Object get();
}
