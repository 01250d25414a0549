package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Builder of a protobuf message: starts from a new instance made by the default instance.
 */
public final class t1_2 implements v0 {
    public final GeneratedMessageLite defaultInstance;
    public final GeneratedMessageLite instance;

    public t1_2(int kind, GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (GeneratedMessageLite) defaultInstance.dynamicMethod(4, null);
    }
}
