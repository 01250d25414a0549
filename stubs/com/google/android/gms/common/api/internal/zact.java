// Stand-in for the Play services sign-in coordinator: hands a sign-in result to the client's callbacks.
package com.google.android.gms.common.api.internal;

import apiclient.ClientCallbacks;
import clients.RemoteClient;
import signin.ClientBuilder;

import java.util.Set;

public final class zact {
    public static final ClientBuilder s = new ClientBuilder();
    /** The sign-in client. */
    public final RemoteClient q;
    public final ClientCallbacks r;
    /** The scopes asked for. */
    public final Set o;

    public zact(RemoteClient q, ClientCallbacks r, Set o) {
        this.q = q;
        this.r = r;
        this.o = o;
    }
}
