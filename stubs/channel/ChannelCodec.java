// Stand-in for the web view plug-in's codec: objects that cannot be serialized travel as references to its instance list.
package channel;

import app.async.DefaultCodec;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelCodec extends DefaultCodec {
    public final ArrayList<Object> instances = new ArrayList<>();

    @Override
    protected synchronized Object replace(Object value) {
        if (value == null || value instanceof Serializable) {
            return value;
        }
        int index = instances.indexOf(value);
        if (index < 0) {
            index = instances.size();
            instances.add(value);
        }
        return new Ref(index);
    }

    @Override
    protected synchronized Object resolve(Object value) {
        return value instanceof Ref ? instances.get(((Ref) value).index) : value;
    }

    static final class Ref implements Serializable {
        final int index;

        Ref(int index) {
            this.index = index;
        }
    }
}
