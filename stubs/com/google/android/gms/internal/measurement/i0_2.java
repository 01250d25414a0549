// Stand-in for the wrapper that carries an SDK caller's event listener to the measurement service.
package com.google.android.gms.internal.measurement;

import listeners.EventListener;

public final class i0_2 {
    public final EventListener listener;

    public i0_2(EventListener listener) {
        this.listener = listener;
    }
}
