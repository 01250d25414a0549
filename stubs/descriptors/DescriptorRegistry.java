// Stand-in for the encoder library's field descriptor registry, under the name the throwing codecs use.
package descriptors;

import java.util.Map;

public class DescriptorRegistry extends app.descriptor.DescriptorRegistry {
    public static Map.Entry<Class, Object> entryOf(Class type, Object value) {
        return createProperty(type, value);
    }

    public static RuntimeException unsupported(Object value) {
        return newEncodingError(value);
    }
}
