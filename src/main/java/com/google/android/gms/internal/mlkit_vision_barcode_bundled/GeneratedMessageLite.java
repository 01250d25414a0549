package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the barcode module's protobuf messages. A message answers the numbered requests of
 * dynamicMethod(): 1 is-initialized, 2 store that flag, 3 message info, 4 new instance, 5 new
 * builder, 6 default instance.
 */
public abstract class GeneratedMessageLite {

    /** The default instance of each message class, registered by its static initializer. */
    public static final Map<Class<?>, GeneratedMessageLite> defaultInstances = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> messageClass, GeneratedMessageLite defaultInstance) {
        defaultInstances.put(messageClass, defaultInstance);
    }

    protected abstract Object dynamicMethod(int methodToInvoke, GeneratedMessageLite instance);
}
