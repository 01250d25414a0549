/*
 * A ValueEncoder offered as one shared INSTANCE, whose encode throws the error that
 * DescriptorRegistry.newEncodingError builds from the value. Class initialization registers six
 * MessageType properties, each created from a FieldInfo numbered 1 to 6 with DefaultMode.DEFAULT.
 */
package app.runner;

import app.descriptor.DescriptorRegistry;
import app.encoding.ValueEncoder;

public final class ThrowingSixFieldEncoder implements ValueEncoder {

    public static final ThrowingSixFieldEncoder INSTANCE = new ThrowingSixFieldEncoder();
    static {
        // The six registrations run in ascending field order, once, when the class is first
        // initialized.
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(1, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(2, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(3, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(4, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(5, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(6, DefaultMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Encoding always throws an error built from the value.
        throw DescriptorRegistry.newEncodingError(value);
    }
}
