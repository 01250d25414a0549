// Stand-in for the component runtime's event telling that the data-collection default changed.
package collection;

public final class DataCollectionChange {
    public final boolean enabled;

    public DataCollectionChange(boolean enabled) {
        this.enabled = enabled;
    }
}
