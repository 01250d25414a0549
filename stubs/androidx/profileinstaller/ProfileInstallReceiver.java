// Stand-in for the profile installer's broadcast receiver: no profile ships, so every request reports that none was found.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.TypedBridge;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new TypedBridge(0, this).onResult(6, null);
    }
}
