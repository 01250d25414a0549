package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * Builder of a protobuf message: starts from a new instance made by the default instance.
 */
public final class Builder implements MessageLiteOrBuilder {
    public final GeneratedMessageLite defaultInstance;
    public final GeneratedMessageLite instance;

    public Builder(int kind, GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (GeneratedMessageLite) defaultInstance.dynamicMethod(4, null);
    }
}
