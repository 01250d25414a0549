package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * A read-only repeated field; EMPTY_LIST is the empty one that new messages share.
 */
public final class ProtobufArrayList extends AbstractList implements ProtobufList {

    public static final ProtobufArrayList EMPTY_LIST = new ProtobufArrayList(Collections.emptyList());

    private final List items;

    public ProtobufArrayList(List items) {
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
