// Stand-in for the component library's created component value.
package ops;

public final class ValueResult {
    public final Object value;

    public ValueResult(Object value, int kind) {
        this.value = value;
    }
}
