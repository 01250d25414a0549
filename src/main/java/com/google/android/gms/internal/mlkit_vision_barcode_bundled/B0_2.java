package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * A read-only repeated field; X is the empty one that new messages share.
 */
public final class B0_2 extends AbstractList implements k0_2 {

    public static final B0_2 X = new B0_2(Collections.emptyList());

    private final List items;

    public B0_2(List items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
