/*
 * Message class with an int, two message fields and a list that starts as the shared empty list;
 * the static block creates the default instance and registers it.
 */
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

public final class l1 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final l1 zzb;
    private int zzd;
    private m1_2 zzf;
    private W0_2 zzg;
    private ProtobufList zze = ProtobufArrayList.EMPTY_LIST;

    static {
        l1 defaultInstance = new l1();
        zzb = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(l1.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite instance) {
        // The selector is shifted down by one: 1 gives byte 1, 3 message info over the default, 4
        // a new instance, 5 a Builder, 6 the default; others give null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                    Object[] objects = {"", "", q1_2.class, "", ""};
                return new RawMessageInfo(zzb,
                        "",
                        objects);
            }
            case 3: {
                return new l1();
            }
            case 4: {
                return new Builder(24, zzb);
            }
            case 5: {
                return zzb;
            }
            default: {
                return null;
            }
        }
    }
}
