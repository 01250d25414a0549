package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/**
 * A message type that l1 holds.
 */
public final class q1_2 {
}
