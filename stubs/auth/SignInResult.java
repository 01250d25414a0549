// Stand-in for the Play services sign-in response: the sign-in outcome and the account it resolved.
package auth;

import account.service.ResolveAccountRequest;
import connection.ConnectionResult;

public final class SignInResult {
    public final ConnectionResult connectionOutcome;
    public final ResolveAccountRequest accountResolution;

    public SignInResult(ConnectionResult connectionOutcome, ResolveAccountRequest accountResolution) {
        this.connectionOutcome = connectionOutcome;
        this.accountResolution = accountResolution;
    }
}
