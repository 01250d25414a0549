// Stand-in for the Play services API client interface: asks for its remote service, and disconnects.
package clients;

import account.service.AccountAccessor;

import java.util.Set;

public interface RemoteClient {
    void getRemoteService(AccountAccessor accountAccessor, Set scopes);

    void disconnect();
}
