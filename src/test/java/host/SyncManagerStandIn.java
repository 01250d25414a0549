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
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stands in for Android's sync manager, which Robolectric lacks: ContentResolver.requestSync is
 * only recorded, so this runs the recorded requests through the sync services the manifest
 * declares, as the system does (bind, startSync, wait for onFinished).
 */
public final class SyncManagerStandIn {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String SYNC_ADAPTER = "android.content.SyncAdapter";

    /**
     * Runs, per account and authority with requests recorded since the last call, the sync
     * adapter with the last request's extras; requests that piled up run once, as Android merges
     * them.
     *
     * @return the number of syncs run
     */
    public static int runRequestedSyncs(Context context) {
        int ran = 0;
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentServices(new Intent(SYNC_ADAPTER).setPackage(context.getPackageName()), PackageManager.GET_META_DATA)) {
            String[] adapter = readAdapter(context, info.serviceInfo);
            for (Account account : AccountManager.get(context).getAccountsByType(adapter[1])) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, adapter[0], false);
                if (status == null || status.syncRequests == 0) continue;
                status.syncRequests = 0;
                runSync(info.serviceInfo, adapter[0], account, status.syncExtras == null ? new Bundle() : status.syncExtras);
                ran++;
            }
        }
        return ran;
    }

    /** Authority and account type from the service's sync-adapter xml. */
    private static String[] readAdapter(Context context, ServiceInfo service) {
        try (XmlResourceParser xml = context.getResources().getXml(service.metaData.getInt(SYNC_ADAPTER))) {
            while (xml.next() != XmlResourceParser.START_TAG) { }
            return new String[] { xml.getAttributeValue(ANDROID, "contentAuthority"), xml.getAttributeValue(ANDROID, "accountType") };
        } catch (Exception e) {
            throw new IllegalStateException("no sync-adapter xml for " + service.name, e);
        }
    }

    private static void runSync(ServiceInfo info, String authority, Account account, Bundle extras) {
        try {
            Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent(SYNC_ADAPTER)));
            CountDownLatch finished = new CountDownLatch(1);
            // Sync adapters only take requests from the system.
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            adapter.startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    finished.countDown();
                }
            }, authority, account, extras);
            ShadowBinder.setCallingUid(Process.myUid());
            if (!finished.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("sync of " + authority + " did not finish");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
