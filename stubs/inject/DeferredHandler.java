// Stand-in for the component runtime's callback for a provider that became available.
package inject;

public interface DeferredHandler {
    void handle(DeferredRegistration provider);
}
