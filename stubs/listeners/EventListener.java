// Stand-in for the measurement SDK's event listener that callers register.
package listeners;

public interface EventListener {
}
