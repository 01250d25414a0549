/*
 * A list iterator over a SubListWrapper's backing list that runs validateIterator before each call
 * and then forwards the call to the wrapped ListIterator. Only add touches shared state: it raises
 * the owner's totalSize and tells the parent when the parent goes from empty to non-empty.
 */
package app.runner;

import java.util.List;
import java.util.ListIterator;

public final class SubListIterator extends AbstractListWrapper implements ListIterator {

    public final SubListWrapper parent;

    public SubListIterator(SubListWrapper parent, int index) {
        // The delegate starts at index, so the first next() returns the element at that index.
        super(parent, ((List) parent.delegate).listIterator(index));
        this.parent = parent;
    }

    public SubListIterator(SubListWrapper parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public final void add(Object e) {
        final SubListWrapper parent = this.parent;
        // Emptiness is read before the add so that the change from empty to non-empty can be
        // detected.
        boolean wasEmpty = parent.isEmpty();
        validateIterator();
        ((ListIterator) delegateIterator).add(e);
        // The count is raised only after the delegate add returns, so a failed add leaves
        // totalSize unchanged.
        parent.owner.totalSize++;
        if (wasEmpty) {
            parent.notifyNonEmpty();
        }
    }

    @Override
    public final boolean hasPrevious() {
        validateIterator();
        return ((ListIterator) delegateIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        validateIterator();
        return ((ListIterator) delegateIterator).nextIndex();
    }

    @Override
    public final Object previous() {
        validateIterator();
        return ((ListIterator) delegateIterator).previous();
    }

    @Override
    public final int previousIndex() {
        validateIterator();
        return ((ListIterator) delegateIterator).previousIndex();
    }

    @Override
    public final void set(Object e) {
        validateIterator();
        ((ListIterator) delegateIterator).set(e);
    }
}
