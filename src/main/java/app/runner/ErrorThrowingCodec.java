/*
 * ValueEncoder whose encode ignores obj and always throws the exception that
 * DescriptorRegistry.unsupported builds for value; callers share the single INSTANCE. Initializing
 * the class also registers six MessageType entries, with field numbers 1 through 6, all in
 * DefaultMode.DEFAULT.
 */
package app.runner;

import descriptors.DescriptorRegistry;
import encoding.ValueEncoder;

public final class ErrorThrowingCodec implements ValueEncoder {
    public static final ErrorThrowingCodec INSTANCE = new ErrorThrowingCodec();

    @Override
    public final void encode(Object value, Object obj) {
        throw DescriptorRegistry.unsupported(value);
    }

    static {
        // Runs once, when the class is initialized, after INSTANCE has been created because that
        // field comes before this block.
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(1, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(2, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(3, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(4, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(5, DefaultMode.DEFAULT)));
        DescriptorRegistry.register(DescriptorRegistry.entryOf(MessageType.class, new FieldInfo(6, DefaultMode.DEFAULT)));
    }
}
