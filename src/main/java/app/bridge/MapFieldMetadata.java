package app.bridge;

import com.google.protobuf.K0_2;

public abstract class MapFieldMetadata {
    public static final com.google.protobuf.V metadata;

    // Map entry with string keys and message values.
    static {
        K0_2 keyType = K0_2.STRING;
        K0_2 valueType = K0_2.MESSAGE;
        MapValueMessage defaultValue = MapValueMessage.getDefaultInstance();
        metadata = new com.google.protobuf.V(keyType, valueType, defaultValue);
    }
}
