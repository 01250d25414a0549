package com.galnolia.docuframeandroidsync.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Android's sync manager binds to run the contacts sync adapter.
 */
public class ContactsSyncService extends Service {
    private ContactsSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        syncAdapter = new ContactsSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
