/*
 * Holds the pieces a module is wired with: an executor supplier, the app instance, the Android
 * Application and an event dispatcher. All are fixed at construction.
 */
package app.bridge;

import android.app.Application;

public final class ModuleComponents {
    public final lazy.ValueSupplier executor;
    public final setup.AppInstance appInstance;
    public final Application application;
    public final EventDispatcher dispatcher;

    public ModuleComponents(lazy.ValueSupplier executor, setup.AppInstance appInstance, Application application, timing.Clock clock, EventDispatcher dispatcher) {
        this.executor = executor;
        this.appInstance = appInstance;
        this.application = application;
        this.dispatcher = dispatcher;
    }
}
