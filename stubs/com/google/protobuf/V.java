// Stand-in for the protobuf runtime's map-entry metadata: key type, value type, default value.
package com.google.protobuf;

public final class V {
    public final K0_2 keyType;
    public final K0_2 valueType;
    public final Object defaultValue;

    public V(K0_2 keyType, K0_2 valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
