package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * The layout of a protobuf message: its default instance, the encoded field info and the objects
 * that info refers to.
 */
public final class RawMessageInfo {
    public final GeneratedMessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
