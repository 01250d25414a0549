// Stand-in for the component library's holder of a delegate set after creation.
package wrappers;

public final class DelegateHolder {
    public Object delegate;

    public DelegateHolder(int kind, boolean cached) {
    }
}
