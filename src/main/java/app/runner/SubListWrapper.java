package app.runner;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * One key's list in an owner that maps keys to lists and counts all their values.
 */
public final class SubListWrapper {

    /** Holds the non-empty lists by key and the total number of values in them. */
    public static final class Owner {
        public final Map<Object, List> map = new HashMap<>();
        public int totalSize;
    }

    public final Owner owner;
    public final Object key;
    /** Replaced when the key gets a new list; iterators made on the old one then fail. */
    public List delegate;

    public SubListWrapper(Owner owner, Object key, List delegate) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    /** Called when the list gets its first value: the owner now lists it under its key. */
    public void notifyNonEmpty() {
        owner.map.put(key, delegate);
    }

    public ListIterator listIterator(int index) {
        return new SubListIterator(this, index);
    }
}
