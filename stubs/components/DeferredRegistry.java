// Stand-in for the component runtime's set of values from providers (DispatchTask kind 20).
package components;

import inject.DeferredRegistration;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DeferredRegistry {
    /** Null until the values are first asked for; until then providers wait in pendingProviders. */
    public Set<Object> values;
    public final Set<DeferredRegistration> pendingProviders = new LinkedHashSet<>();
}
