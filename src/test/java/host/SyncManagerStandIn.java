package host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stands in for Android's sync manager: Robolectric only records ContentResolver.requestSync, so
 * this runs the recorded requests through the sync services of the manifest as the system does.
 */
public final class SyncManagerStandIn {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String ADAPTER = "android.content.SyncAdapter";

    /**
     * Runs the adapter once per account and authority with requests since the last call (with the
     * last request's extras; Android merges such requests too). Returns how many syncs ran.
     */
    public static int runRequestedSyncs(Context context) {
        int ran = 0;
        Intent intent = new Intent(ADAPTER).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            String authority, accountType;
            try (XmlResourceParser xml = context.getResources().getXml(info.serviceInfo.metaData.getInt(ADAPTER))) {
                while (xml.next() != XmlResourceParser.START_TAG) { }
                authority = xml.getAttributeValue(ANDROID, "contentAuthority");
                accountType = xml.getAttributeValue(ANDROID, "accountType");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (Account account : AccountManager.get(context).getAccountsByType(accountType)) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority, false);
                if (status == null || status.syncRequests == 0) continue;
                status.syncRequests = 0;
                run(info.serviceInfo.name, authority, account, status.syncExtras == null ? new Bundle() : status.syncExtras);
                ran++;
            }
        }
        return ran;
    }

    /** Binds the service and starts the sync as the system (adapters refuse other callers), then waits for it. */
    private static void run(String service, String authority, Account account, Bundle extras) {
        try {
            Service bound = Robolectric.buildService(Class.forName(service).asSubclass(Service.class)).create().get();
            CountDownLatch finished = new CountDownLatch(1);
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            ISyncAdapter.Stub.asInterface(bound.onBind(new Intent(ADAPTER))).startSync(new ISyncContext.Stub() {
                public void sendHeartbeat() {
                }

                public void onFinished(SyncResult result) {
                    finished.countDown();
                }
            }, authority, account, extras);
            ShadowBinder.setCallingUid(Process.myUid());
            if (!finished.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("sync did not finish");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
