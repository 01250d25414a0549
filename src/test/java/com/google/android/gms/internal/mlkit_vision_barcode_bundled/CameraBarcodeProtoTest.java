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
        e0_2 defaultInstance = (e0_2) message.m(6, null);
        assertSame(defaultInstance, e0_2.defaultInstances.get(l1.class));
        assertEquals((byte) 1, message.m(1, null));
        assertNull(message.m(2, null));
        assertNull(message.m(7, null));

        e0_2 created = (e0_2) message.m(4, null);
        assertTrue(created instanceof l1);
        assertNotSame(defaultInstance, created);

        C0_2 info = (C0_2) message.m(3, null);
        assertSame(defaultInstance, info.defaultInstance);
        assertSame(q1_2.class, info.objects[2]);

        t1_2 builder = (t1_2) message.m(5, null);
        assertSame(defaultInstance, builder.defaultInstance);
        assertTrue(builder.instance instanceof l1);
        assertNotSame(defaultInstance, builder.instance);
    }
}
