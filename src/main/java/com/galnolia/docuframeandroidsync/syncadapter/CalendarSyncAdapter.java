package com.galnolia.docuframeandroidsync.syncadapter;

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

import org.json.JSONException;

/**
 * Syncs the calendars of an account with the server when Android's sync manager asks for it.
 * Prepared data from a push notification (extra "preparedData") is applied without asking the
 * server.
 */
public class CalendarSyncAdapter extends AbstractThreadedSyncAdapter {

    public CalendarSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Context context = getContext();
        // NetworkUtilities reads its messages through SyncHelper's context.
        SyncHelper.initContext(context);
        try {
            syncResult.stats.numUpdates += NetworkUtilities.syncEvents(account, context, extras.getString("preparedData"));
            NetworkUtilities.pushEventStatus(context, account);
        } catch (SyncFailedException e) {
            Log.w("CalendarSyncAdapter", "no answer for " + account.name, e);
            syncResult.stats.numIoExceptions++;
        } catch (JSONException e) {
            Log.w("CalendarSyncAdapter", "bad sync data for " + account.name, e);
            syncResult.stats.numParseExceptions++;
        }
    }
}
