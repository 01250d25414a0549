package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Builder of a protobuf message: starts from a new instance made by the default instance.
 */
public final class t1_2 implements v0 {
    public final e0_2 defaultInstance;
    public final e0_2 instance;

    public t1_2(int kind, e0_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (e0_2) defaultInstance.m(4, null);
    }
}
