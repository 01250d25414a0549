/*
 * Calls dynamicMethod on a new l1 with the codes 1 to 7 and checks each answer: 6 gives the
 * instance registered in GeneratedMessageLite.defaultInstances, 1 gives the byte 1, 2 and 7 give
 * null, 4 gives a new l1 other than that instance, 3 gives message info holding it, and 5 gives a
 * builder over it.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CameraBarcodeProtoTest {

    @Test
    public void messageAnswersItsDynamicMethods() {
        l1 message = new l1();
        GeneratedMessageLite defaultInstance = (GeneratedMessageLite) message.dynamicMethod(6, null);
        assertSame(defaultInstance, GeneratedMessageLite.defaultInstances.get(l1.class));
        assertEquals((byte) 1, message.dynamicMethod(1, null));
        assertNull(message.dynamicMethod(2, null));
        assertNull(message.dynamicMethod(7, null));

        GeneratedMessageLite created = (GeneratedMessageLite) message.dynamicMethod(4, null);
        assertTrue(created instanceof l1);
        assertNotSame(defaultInstance, created);

        RawMessageInfo info = (RawMessageInfo) message.dynamicMethod(3, null);
        assertSame(defaultInstance, info.defaultInstance);
        // The third entry of the info's objects array must be the class q1_2.
        assertSame(q1_2.class, info.objects[2]);

        Builder builder = (Builder) message.dynamicMethod(5, null);
        assertSame(defaultInstance, builder.defaultInstance);
        assertTrue(builder.instance instanceof l1);
        // The builder works on its own copy, not on the shared default instance.
        assertNotSame(defaultInstance, builder.instance);
    }
}
