/*
 * A ValueEncoder shared as one INSTANCE; encode throws whatever
 * DescriptorRegistry.newEncodingError returns for the value. Class initialization registers three
 * MessageType properties, from FieldInfo numbers 1 to 3 with DefaultMode.DEFAULT.
 */
package app.runner;

import app.descriptor.DescriptorRegistry;
import app.encoding.ValueEncoder;

public final class ThrowingThreeFieldEncoder implements ValueEncoder {

    public static final ThrowingThreeFieldEncoder INSTANCE = new ThrowingThreeFieldEncoder();
    static {
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(1, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(2, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.createProperty(MessageType.class, new FieldInfo(3, DefaultMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Always throws an error built from the value.
        throw DescriptorRegistry.newEncodingError(value);
    }
}
