// Stand-in for the component runtime's provider whose value is set later, once (DispatchTask kind 19).
package components;

import inject.DeferredHandler;
import inject.DeferredRegistration;

public final class LazyProvider implements DeferredRegistration {
    public static final DeferredRegistration EMPTY_PROVIDER = () -> null;
    public DeferredHandler handler;
    public volatile DeferredRegistration delegate = EMPTY_PROVIDER;

    /** The handler is told of the provider once it is set. */
    public LazyProvider(DeferredHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
