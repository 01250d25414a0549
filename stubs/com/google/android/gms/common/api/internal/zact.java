// Stand-in for the Play services sign-in coordinator: hands a sign-in result to the client's callbacks.
package com.google.android.gms.common.api.internal;

import apiclient.ClientCallbacks;
import clients.RemoteClient;

import java.util.Set;

public final class zact {
    /** The sign-in client. */
    public final RemoteClient signInClient;
    public final ClientCallbacks callbacks;
    /** The scopes asked for. */
    public final Set scopes;

    public zact(RemoteClient signInClient, ClientCallbacks callbacks, Set scopes) {
        this.signInClient = signInClient;
        this.callbacks = callbacks;
        this.scopes = scopes;
    }
}
