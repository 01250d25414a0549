// Stand-in for the performance library's URL-connection instrumentation: measures nothing.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    /** Hands back the connection itself, ready to use. */
    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
