// Stand-in for the protobuf runtime's map-entry metadata: key type, value type, default value.
package com.google.protobuf;

import com.google.protobuf.WireFormat.FieldType;

public final class MapEntryMetadata {
    public final FieldType keyType;
    public final FieldType valueType;
    public final Object defaultValue;

    public MapEntryMetadata(FieldType keyType, FieldType valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
