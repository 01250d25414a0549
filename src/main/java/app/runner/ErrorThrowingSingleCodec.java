/*
 * ValueEncoder whose encode always throws DescriptorRegistry.unsupported(value) and exposes one
 * shared INSTANCE; initializing the class registers three MessageType entries, field numbers 1 to
 * 3, in DefaultMode.DEFAULT.
 */
package app.runner;

import descriptors.DescriptorRegistry;
import encoding.ValueEncoder;

public final class ErrorThrowingSingleCodec implements ValueEncoder {
    public static final ErrorThrowingSingleCodec INSTANCE = new ErrorThrowingSingleCodec();

    @Override
    public final void encode(Object value, Object obj) {
        throw DescriptorRegistry.unsupported(value);
    }

    static {
        // Executes once at class initialization, after INSTANCE is set.
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(1, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(2, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(3, DefaultMode.DEFAULT)));
    }
}
