// Stand-in for the measurement library's component base: a part of the core, usable once initialized.
package measurement;

public class MeasurementComponent {
    public final MeasurementCore owner;
    public boolean initialized;

    public MeasurementComponent(MeasurementCore owner) {
        this.owner = owner;
    }

    public void assertInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Component not initialized: " + getClass());
        }
    }

    public void assertOnWorkerThread() {
        owner.scheduler.assertOnWorkerThread();
    }
}
