// Stand-in for the crash reporter's task bound to its owner.
package ops;

public final class BatchOperation {
    public final Object owner;

    public BatchOperation(Object owner) {
        this.owner = owner;
    }
}
