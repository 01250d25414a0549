// Stand-in for the Play services API manager's callbacks of one client: the account and scopes it got, and failures.
package apiclient;

import account.service.AccountAccessor;
import clients.RemoteClient;
import connection.ConnectionResult;

import java.util.Set;

public final class ClientCallbacks {
    public final RemoteClient client;
    public AccountAccessor accountAccessor;
    public Set scopes;
    /** True once the client is connected, so it may ask for its remote service. */
    public boolean connected;
    public ConnectionResult failure;

    public ClientCallbacks(RemoteClient client) {
        this.client = client;
    }

    // Keeps the failure and disconnects the client.
    public void reportFailure(ConnectionResult result) {
        failure = result;
        client.disconnect();
    }
}
