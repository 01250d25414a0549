// Stand-in for the wrapper that carries an SDK caller's event listener to the measurement service.
package com.google.android.gms.internal.measurement;

import listeners.EventListener;

public final class EventListenerWrapper {
    public final EventListener listener;

    public EventListenerWrapper(EventListener listener) {
        this.listener = listener;
    }
}
