// Stand-in for a library holder: a linked value of a to-string helper, or the measurement event interceptor.
package holders;

public final class SharedHolder {
    public Object value;
    public SharedHolder next;

    public SharedHolder(int kind, boolean flag) {
    }
}
