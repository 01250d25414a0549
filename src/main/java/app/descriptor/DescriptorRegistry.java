package app.descriptor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the field properties that encoders register, in the order they were registered.
 */
public class DescriptorRegistry {
    public static final List<Map.Entry<Class, Object>> registered = Collections.synchronizedList(new ArrayList<>());

    // A property pairs its type with its value.
    public static Map.Entry<Class, Object> createProperty(Class type, Object value) {
        return new AbstractMap.SimpleImmutableEntry<>(type, value);
    }

    public static void register(Map.Entry<Class, Object> property) {
        registered.add(property);
    }

    // The error names the class of the value that could not be encoded.
    public static RuntimeException newEncodingError(Object value) {
        return new UnsupportedOperationException("Cannot encode " + (value == null ? null : value.getClass().getName()));
    }
}
