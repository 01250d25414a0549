/*
 * Callable run on a background executor that performs the sync account login through
 * NetworkUtilities.login. It passes the stored credentials, an empty string and false, and returns
 * the response as a string for the caller to parse as JSON.
 */
package ralnevan.sync.plugin;

import app.inapp.NetworkUtilities;

import android.content.Context;

import java.util.concurrent.Callable;

public final class AccountLoginTask implements Callable {
   public final Context context;
   public final String deviceId;
   public final String password;
   public final String serverUrl;
   public final String userName;

   public AccountLoginTask(Context context, String deviceId, String serverUrl, String userName, String password) {
      this.context = context;
      this.deviceId = deviceId;
      this.serverUrl = serverUrl;
      this.userName = userName;
      this.password = password;
   }

   @Override
   public final Object call() {
      return NetworkUtilities.login(this.context, "", this.deviceId, Boolean.valueOf(false), this.serverUrl, this.userName, this.password).toString();
   }
}
