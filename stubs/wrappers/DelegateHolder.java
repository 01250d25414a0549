// Stand-in for the component library's holder of a delegate set after creation.
package wrappers;

public final class DelegateHolder {
    public final int kind;
    public final boolean cached;
    public Object delegate;

    public DelegateHolder(int kind, boolean cached) {
        this.kind = kind;
        this.cached = cached;
    }
}
