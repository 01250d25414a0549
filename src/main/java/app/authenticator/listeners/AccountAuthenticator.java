package app.authenticator.listeners;

import app.inapp.NetworkUtilities;

import app.runner.SyncHelper;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticationService;
import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import org.json.JSONObject;

/**
 * Account manager authenticator. Any flow that needs the user answers with an intent for
 * AuthenticatorActivity instead of a result.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {

  private static final String TAG = "Authenticator";
  private static final String AUTHTOKEN_TYPE = "com.galnolia.docuframeandroidsync";
  private static final String ACCOUNTNAME = "ACCOUNTNAME";
  private static final String AUTHTOKEN_PARAM = "authtokenType";

  public final AuthenticationService service;

  /**
   * The service is also the context for building intents and for reading account user data.
   */
  public AccountAuthenticator(AuthenticationService context) {
    super(context);
    service = context;
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
      String[] requiredFeatures, Bundle options) {

    Log.v(TAG, "addAccount()");

    // Specify the activity which will be called to sign in
    final Intent intent = new Intent(service, AuthenticatorActivity.class);

    // Pass the AccountAuthenticatorResponse on to the sign-in activity
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

    // Collect intent info in bundle
    final Bundle bundle = new Bundle();
    // A bundle holding KEY_INTENT makes the account manager start the sign-in activity instead of
    // treating the account as added.
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);

    return bundle;
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {

    Log.v(TAG, "confirmCredentials()");

    // We don't support confirm credentials request
    return null;

  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {

    Log.v(TAG, "editProperties()");

    // No properties to edit
    throw new UnsupportedOperationException();

  }

  /**
   * Tries a silent session refresh first. If that yields no token for any reason, it falls back to
   * the sign-in activity.
   */
  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle loginOptions) {

    // authTokenType is dereferenced next, so it must not be null.
    Log.v(TAG, "getAuthToken()");

    // Verify the auth token type is supported, otherwise quit now
    if (!authTokenType.equals(AUTHTOKEN_TYPE)) {

      // Set the error and return
      final Bundle errorBundle = new Bundle();
      errorBundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
      return errorBundle;

    } else {

      // Check if the server URL is in the Account User Data
      String serverUrl = account == null ? null : SyncHelper.getUserData(account, service, "server_url");

      if (!TextUtils.isEmpty(serverUrl)) {

        // Request session refresh
        JSONObject results;
        // Refresh calls lock NetworkUtilities.class, so they exclude only other callers that lock
        // the same class.
        synchronized (NetworkUtilities.class) {
          results = NetworkUtilities.refreshSession(account, service, null);
        }
        if (results != null) {

          try {

            // A missing data or token key throws a JSONException. It is caught below and leads to
            // the sign-in fallback.
            String sessionId = results.getJSONObject("data")
                .getString("token");

            // If we have a new token, return it
            if (!TextUtils.isEmpty(sessionId)) {

              // Just return the result of refreshing the session
              final Bundle result = new Bundle();
              result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
              // The account type reported is the token type constant, not the accountType of the
              // caller.
              result.putString(AccountManager.KEY_ACCOUNT_TYPE, AUTHTOKEN_TYPE);
              result.putString(AccountManager.KEY_AUTHTOKEN, sessionId);
              return result;

            }

          } catch (Exception e) {

            // Do nothing

          }

        }

      }

      // Reached on an empty server URL, a failed refresh or an empty token. Account must be
      // non-null here even though the lookup above allows null.
      String accountName = account.name;

      // Launch the sign-in activity
      final Intent intent = new Intent(service, AuthenticatorActivity.class);
      intent.putExtra(ACCOUNTNAME, accountName);
      intent.putExtra(AUTHTOKEN_PARAM, authTokenType);
      // Passing the response lets the sign-in activity deliver its result to the account manager
      // caller.
      intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
      final Bundle bundle = new Bundle();
      bundle.putParcelable(AccountManager.KEY_INTENT, intent);

      return bundle;

    }

  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {

    Log.v(TAG, "getAuthTokenLabel()");

    // No label is provided for auth tokens
    return null;

  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {

    // Reports every requested feature as absent.
    Log.v(TAG, "hasFeatures()");

    final Bundle result = new Bundle();
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
    return result;

  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle loginOptions) {

    Log.v(TAG, "updateCredentials()");

    // We don't support update credentials request
    return null;

  }

}
