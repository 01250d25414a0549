package app.runner;

/**
 * A message field property: the field number and how its integers are written.
 */
public final class FieldInfo implements MessageType {
    public final int tag;
    public final DefaultMode mode;

    public FieldInfo(int tag, DefaultMode mode) {
        this.tag = tag;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "FieldInfo{tag=" + tag + ", mode=" + mode + "}";
    }
}
