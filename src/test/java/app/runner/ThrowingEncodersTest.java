/*
 * Checks that loading the encoder classes registers their field descriptors in DescriptorRegistry,
 * and that every encode call throws UnsupportedOperationException.
 */
package app.runner;

import static org.junit.Assert.*;

import app.descriptor.DescriptorRegistry;
import app.encoding.ValueEncoder;
import java.util.Map;
import org.junit.Test;

public class ThrowingEncodersTest {

    @Test
    public void fieldsAreRegisteredOnceAndEveryEncodeThrows() {
        int before = DescriptorRegistry.registered.size();
        // Reading each INSTANCE loads its class; the five-field encoder appears twice but
        // registers once, so 23 entries are added.
        ValueEncoder[] encoders = {ThrowingFiveFieldEncoder.INSTANCE, ThrowingThreeFieldEncoder.INSTANCE,
                ThrowingSixFieldEncoder.INSTANCE, ErrorThrowingCodec.INSTANCE, ErrorThrowingSingleCodec.INSTANCE,
                ThrowingFiveFieldEncoder.INSTANCE};
        assertEquals(before + 5 + 3 + 6 + 6 + 3, DescriptorRegistry.registered.size());
        for (int tag = 1; tag <= 3; tag++) {
            // The last three entries, at before plus 20 to 22, are MessageType fields tagged 1 to
            // 3.
            Map.Entry<Class, Object> last = DescriptorRegistry.registered.get(before + 20 + tag - 1);
            assertEquals(MessageType.class, last.getKey());
            assertEquals(tag, ((FieldInfo) last.getValue()).tag);
        }
        for (ValueEncoder encoder : encoders) {
            assertThrows(UnsupportedOperationException.class, () -> encoder.encode("value", null));
        }
    }
}
