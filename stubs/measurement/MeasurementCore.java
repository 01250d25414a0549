// Stand-in for the measurement library's core: the worker, the log, the settings and the parts that use them.
package measurement;

import android.content.Context;

public final class MeasurementCore {
    public final Context context;
    public final MeasurementScheduler scheduler;
    public final MeasurementLog logger;
    public final MeasurementConfig config = new MeasurementConfig();
    public final MeasurementFrontend frontend;
    public final MeasurementServiceClient serviceClient;

    public MeasurementCore(Context context) {
        this.context = context;
        scheduler = initialize(new MeasurementScheduler(this));
        logger = initialize(new MeasurementLog(this));
        frontend = initialize(new MeasurementFrontend(this));
        serviceClient = initialize(new MeasurementServiceClient(this));
    }

    private static <T extends MeasurementComponent> T initialize(T component) {
        component.initialized = true;
        return component;
    }

    public MeasurementServiceClient getServiceClient() {
        checkInitialized(serviceClient);
        return serviceClient;
    }

    public static void checkPresent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkInitialized(MeasurementComponent component) {
        checkPresent(component);
        component.assertInitialized();
    }
}
