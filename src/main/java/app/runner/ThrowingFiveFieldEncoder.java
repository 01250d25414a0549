/*
 * A ValueEncoder shared as the single INSTANCE; encode passes the value to
 * DescriptorRegistry.newEncodingError and throws what that returns. When the class is initialized,
 * it registers five MessageType properties, built from FieldInfo numbers 1 to 5 with
 * DefaultMode.DEFAULT.
 */
package app.runner;

import app.descriptor.DescriptorRegistry;
import app.encoding.ValueEncoder;

public final class ThrowingFiveFieldEncoder implements ValueEncoder {

    public static final ThrowingFiveFieldEncoder INSTANCE = new ThrowingFiveFieldEncoder();
    static {
        // These register calls run once during class initialization, which finishes before
        // INSTANCE reaches any caller.
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(1, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(2, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(3, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(4, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(5, DefaultMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Encoding through this encoder always throws an error built from the value.
        throw DescriptorRegistry.newEncodingError(value);
    }
}
