// Stand-in for the performance library's app-start trace; its sender keeps what it is handed.
package com.google.firebase.perf.metrics;

import java.util.ArrayList;
import java.util.List;

import perf.proto.AppStateEvent;
import perf.proto.ProcessState;

public final class AppStartTrace {
    /** Stands in for the upload of performance events: records each event with its state. */
    public static final class Sender {
        public final List<Object[]> sent = new ArrayList<>();

        public synchronized void log(AppStateEvent event, ProcessState state) {
            sent.add(new Object[] {event, state});
        }
    }

    public final Sender sender;

    public AppStartTrace(Sender sender) {
        this.sender = sender;
    }
}
