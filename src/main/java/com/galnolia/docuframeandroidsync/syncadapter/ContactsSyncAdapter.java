package com.galnolia.docuframeandroidsync.syncadapter;

import app.contacts.sync.ContactManager;
import app.inapp.NetworkUtilities;
import app.runner.SyncHelper;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import java.io.SyncFailedException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Syncs the contacts of an account with the server when Android's sync manager asks for it.
 * Prepared data from a push notification (extra "preparedData") is applied without asking the
 * server.
 */
public class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {

    public ContactsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Context context = getContext();
        // NetworkUtilities reads its messages through SyncHelper's context.
        SyncHelper.initContext(context);
        try {
            ArrayList contacts = NetworkUtilities.syncContacts(account, context, extras.getString("preparedData"));
            ContactManager.syncContacts(context, account, contacts, 0L);
            ContactManager.queuePhotoDownloads(context, account, contacts);
            NetworkUtilities.pushContactStatus(context, account);
            syncResult.stats.numEntries += contacts.size();
        } catch (SyncFailedException e) {
            Log.w("ContactsSyncAdapter", "no answer for " + account.name, e);
            syncResult.stats.numIoExceptions++;
        } catch (JSONException e) {
            Log.w("ContactsSyncAdapter", "bad sync data for " + account.name, e);
            syncResult.stats.numParseExceptions++;
        }
    }
}
