/*
 * Runs the sign-in request for the authenticator activity off the main thread, then applies the
 * outcome on it. doInBackground builds the server URL from the activity's fields and returns the
 * login response as text, or null on any exception. onPostExecute or onCancelled then clears
 * activity.loginTask and dismisses the progress dialog. On success the account name is derived
 * from the response and the activity finishes the login or confirms credentials; on failure a
 * toast is shown.
 */
package app.authenticator.listeners;

import tasks.DispatchRunnable;

import app.inapp.NetworkUtilities;

import app.runner.SyncHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, String> {
    public final AuthenticatorActivity activity;

    public LoginTask(AuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String doInBackground(Void... params) {
        String results = null;
        try {

            // Start Authentication
            // Built as AuthenticatorActivity.updateServerUrl shows it
            String serverUrl = (activity.useSsl.booleanValue() ? "https" : "http") + "://" + activity.serverName.trim()
                    + (TextUtils.isEmpty(activity.serverPort.trim()) ? "" : ":" + activity.serverPort.trim())
                    + (TextUtils.isEmpty(activity.dbAlias.trim()) ? "" : ("/" + activity.dbAlias.trim())) + "/";

            // Perform authentication request
            results = NetworkUtilities.login(activity, "", SyncHelper.getDeviceId(activity),
                    Boolean.TRUE, serverUrl, activity.username, activity.password).toString();

        } catch (Exception ex) {
            // Any exception, such as a null field reaching trim, leaves results null, which
            // onPostExecute reads as failure.
            Log.e("AuthenticatorActivity", "UserLoginTask.doInBackground: failed to authenticate");
            ex.printStackTrace();
        }
        return results;
    }

    @Override
    public final void onPostExecute(String results) {
        try {
            // A response shorter than this is treated as a failed login
            boolean success = results != null && results.length() > 100;
            Log.i("AuthenticatorActivity", "onAuthenticationResult(" + success + ")");
            activity.loginTask = null;
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                activity.progressDialog = null;
            }
            if (!success) {
                Log.e("AuthenticatorActivity", "onAuthenticationResult: failed to authenticate");
                // The user is told, then the thrown exception, caught below, ends the handling
                if (activity.requestNewAccount) {
                    Toast.makeText(activity, activity.getText(2131624160), Toast.LENGTH_LONG).show();
                    throw new NullPointerException();
                }
                Toast.makeText(activity, activity.getText(2131624162), Toast.LENGTH_LONG).show();
                throw new NullPointerException();
            }
            // Example: data with databaseName "Sales" and user Name "Admin" gives the account name
            // "Sales - Admin"; a missing key throws JSONException, which is caught below.
            JSONObject data = new JSONObject(results).getJSONObject("data");
            if (!TextUtils.isEmpty(data.getString("sessionId"))) {
                activity.accountName = data.getString("databaseName") + " - "
                        + data.getJSONObject("user").getString("Name");
                // Chooses between finishing the account through finishLogin and returning only a
                // booleanResult of true to the caller.
                if (!activity.confirmCredentials) {
                    activity.finishLogin(activity.accountName);
                } else {
                    Log.i("AuthenticatorActivity", "finishConfirmCredentials()");
                    Intent intent = new Intent();
                    intent.putExtra("booleanResult", success);
                    activity.setAccountAuthenticatorResult(intent.getExtras());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
            // Reached after either branch and also when sessionId is empty, so the activity closes
            // whenever the response parsed.
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Context applicationContext = activity.getApplicationContext();
        // Runs after success and failure alike, because every failure above ends in the catch
        // block rather than returning.
        new Thread(new DispatchRunnable(activity, applicationContext, 9, false)).start();
    }

    @Override
    public final void onCancelled() {
        Log.i("AuthenticatorActivity", "onAuthenticationCancel()");
        activity.loginTask = null;
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.progressDialog = null;
        }
    }

}
