/*
 * Iterates a SubListWrapper's delegate list and keeps the owner's totalSize in step with removals.
 * The delegate is captured at construction, and hasNext and next throw
 * ConcurrentModificationException once the SubListWrapper holds a different delegate object.
 */
package app.runner;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Iterator over a SubListWrapper's list that keeps the owner's total size in step.
 */
public class AbstractListWrapper implements Iterator {

    public final SubListWrapper owningList;
    public final Iterator delegateIterator;
    public final List originalDelegate;

    public AbstractListWrapper(SubListWrapper owningList, Iterator delegateIterator) {
        this.owningList = owningList;
        this.originalDelegate = owningList.delegate;
        this.delegateIterator = delegateIterator;
    }

    public AbstractListWrapper(SubListWrapper owningList) {
        this(owningList, owningList.delegate.listIterator());
    }

    /** Fails when the list was replaced since this iterator was made. */
    public void validateIterator() {
        if (owningList.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        validateIterator();
        return delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        validateIterator();
        return delegateIterator.next();
    }

    @Override
    public void remove() {
        // Removal doesn't validate first. The total drops by exactly one only after the delegate's
        // remove succeeds; if that throws, totalSize is left unchanged.
        delegateIterator.remove();
        owningList.owner.totalSize--;
    }
}
