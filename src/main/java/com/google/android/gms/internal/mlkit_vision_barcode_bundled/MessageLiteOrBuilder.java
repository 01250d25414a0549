package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Marks a protobuf message or its builder.
 */
public interface MessageLiteOrBuilder {
}
