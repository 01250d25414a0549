package app.bridge;

import com.google.protobuf.WireFormat.FieldType;

public abstract class MapFieldMetadata {
    public static final com.google.protobuf.MapEntryMetadata metadata;

    // Map entry with string keys and message values.
    static {
        FieldType keyType = FieldType.STRING;
        FieldType valueType = FieldType.MESSAGE;
        MapValueMessage defaultValue = MapValueMessage.getDefaultInstance();
        metadata = new com.google.protobuf.MapEntryMetadata(keyType, valueType, defaultValue);
    }
}
