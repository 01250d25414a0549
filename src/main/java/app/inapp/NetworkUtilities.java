/*
 * Syncs an Android account's contact groups and calendars with a JSON server. Static maps hold one
 * session id and one device id per account name, and `login()` creates a session when none exists.
 * `request()` wraps every sync call: it adds the session and device id, posts, and on
 * internalStatus 201 refreshes the session once and resends. Each push and sync method builds a
 * per-container status (revision, marker, and the updated and deleted ids kept from the last
 * round), sends it through `request()`, and the sync methods then walk the server's reply
 * container by container. The four id maps are shared static state that the sync methods clear and
 * refill per container, so the next request echoes back what the previous one received.
 */
package app.inapp;

import app.bridge.SyncState;

import com.galnolia.docuframeandroidsync.R;

import app.runner.SyncHelper;
import app.contacts.sync.ContactManager;
import app.contacts.sync.EventSyncHelper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.SyncFailedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides utility methods for communicating with the server.
 */
public abstract class NetworkUtilities {
    /**
     * Caches each account's "device_id" user data by account name. `request()` fills it lazily, so
     * the lookup runs once per account for the life of the process.
     */
    public static final TreeMap deviceIds = new TreeMap();
    /**
     * Maps account name to its current session id. `login()` adds entries; `request()` and
     * `refreshSession()` read them. A missing key means no session, and `request()` then returns
     * null.
     */
    public static final TreeMap sessionIds = new TreeMap();
    /**
     * Held across the whole compare, logout and login in `refreshSession()`, so the stored session
     * cannot change between the check and the new login.
     */
    public static final Object lock = new Object();
    /**
     * Set on the first `refreshSession()` call from that call's context and reused for every later
     * account lookup there.
     */
    public static AccountManager accountManager;
    /**
     * Local contact group row id (a long boxed to Long) mapped to a comma-terminated oid list such
     * as "12,15,". `syncContacts` writes it after each container; the next sync or push for that
     * group sends it as updatedIDs.
     */
    public static final HashMap contactUpdatedIds = new HashMap();
    /**
     * Same keying and format as contactUpdatedIds, holding the oids the server reported deleted;
     * sent back as deletedIDs.
     */
    public static final HashMap contactDeletedIds = new HashMap();
    /**
     * Calendar row id mapped to the comma-terminated list of event oids received in the last
     * `syncEvents` round, echoed as updatedIDs.
     */
    public static final HashMap eventUpdatedIds = new HashMap();
    /**
     * Calendar row id mapped to the comma-terminated list of event oids deleted in the last
     * `syncEvents` round, echoed as deletedIDs.
     */
    public static final HashMap eventDeletedIds = new HashMap();
    /**
     * Replaces the account's session. If the stored id equals oldSessionId, that session is logged
     * out and a fresh login follows. If the stored id differs, another caller has already
     * refreshed it, so null is returned and the caller reuses the stored id. This also happens
     * when a session is stored and oldSessionId is null. With nothing stored, it goes straight to
     * login. It returns login's result, or null on failure.
     */
    public synchronized static JSONObject refreshSession(Account account, Context context, String oldSessionId){
        // Lazy setup; later calls reuse this manager whatever context they pass.
        if(accountManager == null){accountManager = AccountManager.get(context);}
        synchronized(lock) {
            if (sessionIds.containsKey(account.name)){
                String currentSessionId = (String) sessionIds.get(account.name);
                // A match means the caller's session is the one the server just rejected.
                if(currentSessionId.equals(oldSessionId)) {
                    try {
                        TreeMap params = new TreeMap();
                        params.put("sessionId", currentSessionId);
                        // Any logout error is caught and printed, so the new login still runs.
                        SyncHelper.logout(context,account,params).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // new session id found, so please try request again
                    return null;
                }
            }
            String deviceId = accountManager.getUserData(account, "device_id");
            String username = accountManager.getUserData(account, "username");
            String url = accountManager.getUserData(account, "server_url");
            // True only when account_creator holds exactly "xSync"; `login()` then adds the device
            // block. A null user data value gives false.
            Boolean xSync = "xSync".equals(accountManager.getUserData(account, "account_creator"));
            String password = accountManager.getPassword(account);
            // `login()` stores the new session under the server-reported name, which may differ
            // from account.name.
            return login(context, account.name, deviceId, xSync, url, username, password);
        }
    }

    /**
     * Sends one sync payload for the account and returns the response. When the status is 0 or 200
     * and a "data" field exists, that object is returned. Responses without a status or
     * internalStatus come back whole. It returns null for a null context or account, when no
     * session can be obtained, for any other status code, or on any exception. It also writes the
     * device id into `content`, so the caller's object is changed.
     */
    public static JSONObject request(Context context, Account account, JSONObject content){
        String url;
        TreeMap params;
        if(context == null || account == null){ return null;}
        String sessionId;
        String accountName = account.name;
        // The class monitor is the one the static synchronized `refreshSession()` takes. Both
        // monitors are reentrant, so the nested lock on sessionIds inside `login()` does not block
        // this same thread.
        synchronized (NetworkUtilities.class) {
            synchronized (sessionIds) {
                if (!sessionIds.containsKey(accountName)) {
                    refreshSession(account, context, null);
                }
            }
        }
        // Checked again because login can fail. It can also store the session under a renamed
        // account name, which does not match this account.name.
        if (!sessionIds.containsKey(accountName)){ return null;}
        synchronized (deviceIds) {
            // Looked up once per account name and then served from the cache.
            if(!deviceIds.containsKey(accountName)){ deviceIds.put(accountName, SyncHelper.getUserData(account,context,"device_id")); }
        }
        try {
            // Any error here, such as a missing syncRequest object, is swallowed, and the payload
            // is sent without a device id.
            content.getJSONObject("syncRequest").put("deviceID", deviceIds.get(accountName));
        } catch (Exception e) {
        }
        params=new TreeMap();
        // Kept so a 201 reply can tell `refreshSession()` which session was rejected.
        sessionId = (String)sessionIds.get(accountName);
        params.put("sessionId",sessionId);
        try {
            String jsonstring = content.toString();
            // server_url is concatenated directly, so it must end with a path separator for this
            // suffix to form a valid path.
            url = SyncHelper.getUserData(account, context, "server_url") + "v1/execute/xSync_REST";
            JSONObject jsonResponse = SyncHelper.postJson(url, params, jsonstring);
            // Responses that lack status or internalStatus skip every check below and are returned
            // unchanged.
            if(jsonResponse.has("status") ){
                if(jsonResponse.getJSONObject("status").has("internalStatus") ) {
                    // Status 201 means the session is no longer accepted. One refresh and one
                    // resend follow, with no further retry. The resent response's payload is
                    // unwrapped from "data" as 0 and 200 get below.
                    if (jsonResponse.getJSONObject("status").getInt("internalStatus") == 201) {
                        Log.w("NetworkUtilities", "Authorisation error on " + accountName +", try to get new session");
                        // If another thread refreshed first, this returns null, but sessionIds
                        // already holds that newer id, which the next lines pick up.
                        refreshSession(account,context,sessionId);
                        // When no session is stored after the refresh, nothing is resent and the
                        // original 201 response is returned as is.
                        if(sessionIds.containsKey(accountName)) {
                            params.put("sessionId", sessionIds.get(accountName));
                            // Serialised again from the same object, so the resent body matches
                            // the first one, including the device id added above.
                            jsonstring = content.toString();
                            url = SyncHelper.getUserData(account, context, "server_url") + "v1/execute/xSync_REST";
                            jsonResponse = SyncHelper.postJson(url, params, jsonstring);
                            if(jsonResponse.has("data")){
                                jsonResponse = jsonResponse.getJSONObject("data");
                            }
                        }
                    } else {
                        // Only 0 and 200 count as success; the "data" field is unwrapped only when
                        // it is present.
                        if (jsonResponse.getJSONObject("status").getInt("internalStatus") == 0
                                || jsonResponse.getJSONObject("status").getInt("internalStatus") == 200) {
                            if(jsonResponse.has("data")){
                                jsonResponse = jsonResponse.getJSONObject("data");
                            }
                        } else {
                            // Logs the code and the server message, then gives null. A missing
                            // "message" field throws instead, and the catch below also returns
                            // null.
                            Log.w("NetworkUtilities", "error on " + accountName + ": code " + jsonResponse.getJSONObject("status").getInt("internalStatus")+", "+jsonResponse.getJSONObject("status").getString("message"));
                            return null;
                        }
                    }
                }
            }
            return jsonResponse;
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs in with two round trips: it fetches a key from v2/login/key, encrypts the credential
     * JSON with it through HybridCrypto, and posts the result to v2/login. On success it stores
     * the session and returns the whole login response. It returns null when the key reply lacks
     * "data", the session id is empty, or any step throws, for example a login reply without
     * "data".
     */
    public static JSONObject login(Context context, String accountName, String deviceId, Boolean xSync, String url, String username, String password) {
        try {
            JSONObject contentLogin = new JSONObject();
            contentLogin.put("user", username);
            contentLogin.put("pass", password);
            // A one-element array holding the fixed application name.
            JSONArray appNames = new JSONArray(new String[]{"GSD-Sync"});
            contentLogin.put("appNames", appNames);
            contentLogin.put("deviceId", deviceId);
            // Only accounts created as xSync send this device block. The token is read from the
            // "cfgMain" preferences and is an empty string when unset, and both type fields are
            // the fixed "100".
            if (xSync) {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("deviceId", deviceId);
                deviceInfo.put("device", "xSync");
                // MODE_MULTI_PROCESS makes the preferences reload from disk, so a token written by
                // another process is seen.
                SharedPreferences cfgMain = context.getSharedPreferences("cfgMain", Context.MODE_MULTI_PROCESS);
                String token = cfgMain.getString("fcm_token", "");
                deviceInfo.put("firebaseToken", token);
                deviceInfo.put("deviceType", "100");
                deviceInfo.put("systemType", "100");
                deviceInfo.put("systemString", Build.FINGERPRINT);
                deviceInfo.put("systemVersion", Build.VERSION.RELEASE);
                contentLogin.put("device", deviceInfo);
            }
            // No query parameters are sent; a null reply or one without "data" skips the login and
            // falls through to return null.
            JSONObject jsonResponse = SyncHelper.getJson(url + "v2/login/key", null);
            String key = null;
            if (jsonResponse != null && jsonResponse.has("data")) {
                key = jsonResponse.getJSONObject("data").getString("key");
                JSONObject encryptedLogin = HybridCrypto.encrypt(contentLogin.toString(), key);
                JSONObject result = SyncHelper.postJson(url + "v2/login", null, encryptedLogin.toString());
                // Each `getJSONObject` and `getString` throws if its field is missing, ending the
                // login with null via the catch.
                JSONObject data = result.getJSONObject("data");
                String sessionId = data.getString("sessionId");
                // An empty session id leaves sessionIds untouched and falls through to return
                // null.
                if (!TextUtils.isEmpty(sessionId)) {
                    // For example, databaseName "sales" and user Name "admin" give "sales -
                    // admin".
                    String dbUser = data.getString("databaseName") + " - " + data.getJSONObject("user").getString("Name");
                    // The rename is skipped when no account name was given or the names already
                    // match; the session is stored either way.
                    if (!TextUtils.isEmpty(accountName) && !dbUser.equals(accountName)) {
                        SyncHelper.renameAccount(context, accountName, dbUser);
                    }
                    // The session is stored under the server's "database - user" name, not under
                    // the name passed in. request() looks sessions up by account.name, so the two
                    // only line up once the account carries that name, which renameAccount sets
                    // up just above.
                    synchronized (sessionIds) {
                        sessionIds.put(dbUser, sessionId);
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //pushContactStatus
    public static void pushContactStatus(Context context, Account account) throws JSONException {
        // Reports, without applying anything, the status of every contact group of the account
        // whose deleted column is 0. It sends maxRecords -1 and no dirty contacts, and the
        // server's reply is only logged.
        Log.i("NetworkUtilities", "pushContactStatus to: " + account.name);
        JSONObject content = new JSONObject();

        JSONObject syncRequest = new JSONObject();
        content.put("syncRequest", syncRequest);
        JSONArray requests = new JSONArray();
        syncRequest.put("requests", requests);
        JSONObject request = new JSONObject();
        requests.put(request);

        JSONObject requestProject = new JSONObject();
        // The resulting body is
        // {"syncRequest":{"requests":[{"syncContacts":{"maxRecords":-1,"version":1,"<groupOID>":{...}}}]}}.
        request.put("syncContacts", requestProject);
        requestProject.put("maxRecords", -1);
        requestProject.put("version", 1);

        String qry = "account_type=? AND account_name=? AND deleted=?";
        // Index reads below depend on this column order: _ID gives deviceID, SOURCE_ID gives
        // contentID, SYNC1 gives groupOID, SYNC3 gives revision, and SYNC4 gives lastMarker.
        Cursor itemCursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.SOURCE_ID, ContactsContract.Groups.SYNC1, ContactsContract.Groups.SYNC2, ContactsContract.Groups.SYNC3, ContactsContract.Groups.SYNC4}, qry, new String[]{account.type, account.name, "0"}, null);
        if (itemCursor != null) {
            try {
                while (itemCursor.moveToNext()) {
                    try {
                        long deviceID = itemCursor.getLong(0);
                        String contentID=itemCursor.getString(1);
                        String groupOID=itemCursor.getString(2);
                        itemCursor.getString(3);
                        String revision=itemCursor.getString(4);
                        String lastMarker=itemCursor.getString(5);

                        JSONObject subObject = new JSONObject();
                        subObject.put("deviceID", deviceID);
                        subObject.put("contentID", contentID);
                        subObject.put("groupOID", groupOID);
                        // The stored revision and marker are text columns, so they are parsed to
                        // numbers for the server.
                        subObject.put("revision", SyncHelper.parseLong(revision));
                        subObject.put("lastMarker", SyncHelper.parseLong(lastMarker));

                        // deviceID boxes to Long, the same key type that `syncContacts` stores, so
                        // the lookups match.
                        if(contactUpdatedIds.containsKey(deviceID)){
                            subObject.put("updatedIDs", contactUpdatedIds.get(deviceID));
                        }
                        if(contactDeletedIds.containsKey(deviceID)){
                            subObject.put("deletedIDs", contactDeletedIds.get(deviceID));
                        }

                        // Groups are keyed by their SYNC1 value. Two groups sharing a value leave
                        // only the later one, and a null value makes put throw, so the catch below
                        // skips that group.
                        requestProject.put(groupOID, subObject);
                    } catch (Exception sc) {
                        sc.printStackTrace();
                    }
                }
            } finally {
                // Closed in finally, so a failure while reading rows still releases the cursor.
                itemCursor.close();
            }
        }

        try {
            // `request()` returns null on any failure. The next line then throws, and the catch
            // prints it instead of passing it to the caller.
            JSONObject jsonResponse = NetworkUtilities.request(context, account, content);
            Log.i("NetworkUtilities", "pushContactStatus finished on: " + account.name);
            jsonResponse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //pushEventStatus
    public static void pushEventStatus(Context context, Account account) throws JSONException {
        // The calendar counterpart of `pushContactStatus`: it sends each non-deleted calendar's
        // status under syncEvents with maxRecords -1 and ignores the reply.
        Log.i("NetworkUtilities", "pushEventStatus to: " + account.name);
        JSONObject content = new JSONObject();

        JSONObject syncRequest = new JSONObject();
        content.put("syncRequest", syncRequest);
        JSONArray requests = new JSONArray();
        syncRequest.put("requests", requests);
        JSONObject request = new JSONObject();
        requests.put(request);

        JSONObject requestProject = new JSONObject();

        request.put("syncEvents", requestProject);
        requestProject.put("maxRecords", -1);
        requestProject.put("version", 1);

        String qry = "account_type=? AND account_name=? AND deleted=?";
        // Column indexes used below: _id gives deviceID, name gives contentID, _sync_id gives
        // groupOID, cal_sync3 gives revision, and cal_sync4 gives lastMarker.
        Cursor itemCursor = context.getContentResolver().query(EventSyncHelper.contentUri, new String[]{"_id", "name", EventSyncHelper.displayNameColumn, "_sync_id", "cal_sync1", "cal_sync2", "cal_sync3", "cal_sync4", "cal_sync5", "cal_sync6"}, qry, new String[]{account.type, account.name, "0"}, null);
        if (itemCursor != null) {
            try {
                while (itemCursor.moveToNext()) {
                    try {
                        long deviceID = itemCursor.getLong(0);
                        String contentID=itemCursor.getString(1);
                        itemCursor.getString(2);
                        String groupOID=itemCursor.getString(3);
                        itemCursor.getString(4);
                        itemCursor.getString(5);
                        String revision=itemCursor.getString(6);
                        String lastMarker=itemCursor.getString(7);

                        JSONObject subObject = new JSONObject();
                        subObject.put("deviceID", deviceID);
                        subObject.put("contentID", contentID);
                        subObject.put("groupOID", groupOID);
                        subObject.put("revision", SyncHelper.parseLong(revision));
                        subObject.put("lastMarker", SyncHelper.parseLong(lastMarker));

                        // Ids written by the last `syncEvents` run for this calendar are reported
                        // again here.
                        if(eventUpdatedIds.containsKey(deviceID)){
                            subObject.put("updatedIDs", eventUpdatedIds.get(deviceID));
                        }
                        if(eventDeletedIds.containsKey(deviceID)){
                            subObject.put("deletedIDs", eventDeletedIds.get(deviceID));
                        }

                        requestProject.put(groupOID, subObject);
                    } catch (Exception sc) {
                        sc.printStackTrace();
                    }
                }
            } finally {
                itemCursor.close();
            }
        }

        try {
            JSONObject jsonResponse = NetworkUtilities.request(context, account, content);
            Log.i("NetworkUtilities", "pushEventStatus finished on: " + account.name);
            jsonResponse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to reset the account's sync containers with syncType 0. The reply is
     * discarded; a null reply or any JSON error is printed and swallowed.
     */
    public static void resetSyncContainers(Context context, Account account) {
        try {
            JSONObject content = new JSONObject();

            JSONObject syncRequest = new JSONObject();
            content.put("syncRequest", syncRequest);
            JSONArray requests = new JSONArray();
            syncRequest.put("requests", requests);
            JSONObject request = new JSONObject();
            requests.put(request);

            JSONObject reset = new JSONObject();
            request.put("resetSyncContainers", reset);
            reset.put("syncType", 0);
            NetworkUtilities.request(context, account, content).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /////SYNC
    public static ArrayList syncContacts(Account account, Context context, String preData) throws SyncFailedException, JSONException {
        // Restarted after each phase, so each log line shows that phase's own duration.
        long nullTS;
        nullTS=System.currentTimeMillis();

        Log.i("NetworkUtilities", "syncContacts to: " + account.name);

        // The result list holds one oid-only snapshot for each deleted oid, plus one full snapshot
        // for each data row and each dynamic entry, across all containers.
        ArrayList<ConfigSnapshot> configSnapshots = new ArrayList<ConfigSnapshot>();
        // Becomes true once a non-null response arrives or preData is given. It stays false only
        // when the request fails, which ends in SyncFailedException.
        Boolean parsed = false;
        JSONObject content = null;
        JSONObject redProject = null;
        // With no preData it builds and sends a request. Otherwise preData is parsed as the
        // syncContacts result object itself and no request is made.
        if(TextUtils.isEmpty(preData)) {
            content = new JSONObject();

            JSONObject syncRequest = new JSONObject();
            content.put("syncRequest", syncRequest);
            JSONArray requests = new JSONArray();
            syncRequest.put("requests", requests);
            JSONObject request = new JSONObject();
            requests.put(request);

            JSONObject requestProject = new JSONObject();
            request.put("syncContacts", requestProject);
            // Caps the rows returned per container at 500 for one round.
            requestProject.put("maxRecords", 500);
            requestProject.put("version", 1);

            // Unlike the push, this query has no deleted filter, so deleted groups are reported
            // too.
            String qry = "account_type=? AND account_name=?";
            Cursor itemCursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.SOURCE_ID, ContactsContract.Groups.SYNC1, ContactsContract.Groups.SYNC2, ContactsContract.Groups.SYNC3, ContactsContract.Groups.SYNC4}, qry, new String[]{account.type, account.name}, null);
            if (itemCursor != null) {
                try {
                    while (itemCursor.moveToNext()) {
                        try {
                            long deviceID = itemCursor.getLong(0);
                            String contentID = itemCursor.getString(1);
                            String groupOID = itemCursor.getString(2);
                            itemCursor.getString(3);
                            String revision = itemCursor.getString(4);
                            String lastMarker = itemCursor.getString(5);

                            JSONObject subObject = new JSONObject();
                            subObject.put("deviceID", deviceID);
                            subObject.put("contentID", contentID);
                            subObject.put("groupOID", groupOID);
                            subObject.put("revision", SyncHelper.parseLong(revision));
                            subObject.put("lastMarker", SyncHelper.parseLong(lastMarker));

                            if (contactUpdatedIds.containsKey(deviceID)) {
                                subObject.put("updatedIDs", contactUpdatedIds.get(deviceID));
                            }
                            if (contactDeletedIds.containsKey(deviceID)) {
                                subObject.put("deletedIDs", contactDeletedIds.get(deviceID));
                            }
                            // Adds the group's locally changed contacts to subObject before it is
                            // stored under its groupOID.
                            ContactManager.collectDirtyContacts(context, account, deviceID, groupOID, subObject);

                            requestProject.put(groupOID, subObject);
                        } catch (Exception sc) {
                            sc.printStackTrace();
                        }
                    }
                } finally {
                    itemCursor.close();
                }
            }

            try {
                Log.i("NetworkUtilities", "syncContacts preparing request: " + (System.currentTimeMillis() - nullTS) + "ms");
                nullTS = System.currentTimeMillis();
                JSONObject jsonResponse = NetworkUtilities.request(context, account, content);
                Log.i("NetworkUtilities", "syncContacts get DF response: " + (System.currentTimeMillis() - nullTS) + "ms");
                nullTS = System.currentTimeMillis();
                if (jsonResponse != null) {
                    parsed = true;
                    jsonResponse.toString();
                    // If any level of syncResponse.results.syncContacts is missing, this throws.
                    // parsed is already true, so the method returns an empty list instead of
                    // failing.
                    redProject = jsonResponse.getJSONObject("syncResponse").getJSONObject("results").getJSONObject("syncContacts");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Malformed preData throws JSONException out of the method, as the signature declares.
            content=new JSONObject(preData);
            parsed = true;
            redProject = content;
        }

        if(redProject != null) {
            try {
                if(redProject.has("_allContainers")) {
                    // The list of all live containers goes to `deleteStaleGroups`; a failure there
                    // does not stop the rows below from being processed.
                    ContactManager.deleteStaleGroups(account, context, redProject.getString("_allContainers"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Keys starting with "_" are metadata, and every other key is one container. An
                // empty result makes `names()` return null, which the outer catch logs.
                for (int i = 0, size = redProject.names().length(); i < size; i++) {
                    String containerOID = redProject.names().get(i).toString();
                    if (!containerOID.startsWith("_")) {
                        try {
                            JSONObject redCont = redProject.getJSONObject(containerOID);
                            // The container id and content id are joined with an underscore, so
                            // containerId "7" with contentId "3" gives "7_3".
                            String contentId = redCont.getString("containerId") + "_" + redCont.getString("contentId");
                            String contentTitle = redCont.getString("containerTitle");
                            // These getters throw when a field is missing, and the catch at the
                            // end of the loop then skips the whole container.
                            redCont.getBoolean("readOnly");
                            redCont.getBoolean("userIsOwner");
                            redCont.getInt("count");
                            String revisionGrp = redCont.getString("revision");
                            redCont.getString("startMarker");
                            redCont.getString("endMarker");
                            String nextMarkerGrp = redCont.getString("nextMarker");
                            SyncState syncState = new SyncState(11);
                            // Returns the local group row id, the same value that later comes back
                            // as deviceID. The flag is true when the data came from preData.
                            long id = ContactManager.ensureGroup(context, account, contentId, contentTitle, !TextUtils.isEmpty(preData), syncState);
                            if (id < 1) {
                                continue; //Gruppe konnte nicht angelegt werden
                            }
                            // After a real request, the server has already received the previous
                            // lists, so they are dropped. With preData, they carry over and keep
                            // growing.
                            if (TextUtils.isEmpty(preData)) {
                                contactUpdatedIds.remove(id);
                                contactDeletedIds.remove(id);
                            }
                            // These start from the stored lists, which survive only in preData
                            // mode.
                            String thisDocumentsUpdatedIds = "";
                            String thisDocumentsDeletedIds = "";
                            if (contactUpdatedIds.containsKey(id)) {
                                thisDocumentsUpdatedIds = (String) contactUpdatedIds.get(id);
                            }
                            if (contactDeletedIds.containsKey(id)) {
                                thisDocumentsDeletedIds = (String) contactDeletedIds.get(id);
                            }
                            if (redCont.has("deleted")) {
                                // Each deleted oid becomes an oid-only snapshot and is appended
                                // with a trailing comma, so ["a","b"] gives "a,b,".
                                JSONArray deletedArray = redCont.getJSONArray("deleted");
                                for (int ii = 0, sizeii = deletedArray.length(); ii < sizeii; ++ii) {

                                    String oid = deletedArray.getString(ii);
                                    ConfigSnapshot snapshot = new ConfigSnapshot(oid);
                                    configSnapshots.add(snapshot);
                                    thisDocumentsDeletedIds += oid + ",";
                                }
                            }
                            // A missing classes array throws and skips the container. The
                            // snapshots already added stay in the list, but the map updates and
                            // the sync info below are skipped.
                            JSONArray classesArray = redCont.getJSONArray("classes");
                            for (int ii = 0, sizeii = classesArray.length(); ii < sizeii; ++ii) {
                                JSONObject redClassInfo = classesArray.getJSONObject(ii);
                                // The header names the row columns. Positions are found by name,
                                // and a missing name gives -1, so reading that column throws and
                                // the catch skips the row.
                                ArrayList headerList = new ArrayList<String>(Arrays.asList(SyncHelper.toStringArray(redClassInfo.getJSONArray("header"))));
                                int oidPos = headerList.indexOf("oid");
                                int deviceIDPos = headerList.indexOf("deviceID");
                                int tagPos = headerList.indexOf("tag");
                                int changePos = headerList.indexOf("change");
                                headerList.indexOf("proof");

                                JSONArray dataArray = redClassInfo.getJSONArray("data");
                                for (int iii = 0, sizeiii = dataArray.length(); iii < sizeiii; ++iii) {
                                    JSONArray redEntry = dataArray.getJSONArray(iii);
                                    String[] redElement = SyncHelper.toStringArray(redEntry);
                                    // Empty rows carry no oid and are skipped before any index is
                                    // read.
                                    if (redElement.length == 0) {
                                        continue;
                                    }
                                    try {
                                        String oid = redElement[oidPos];
                                        String redDeviceID = redElement[deviceIDPos];
                                        String tag = redElement[tagPos];
                                        ConfigSnapshot snapshot;
                                        if (SyncHelper.parseBoolean("false")) {
                                            snapshot = new ConfigSnapshot(oid);
                                            thisDocumentsDeletedIds += oid + ",";
                                        } else {

                                            // A full snapshot pairs the header with the row values
                                            // and records the local group id, the oid, the
                                            // server's device id and its change number.
                                            snapshot = new ConfigSnapshot(headerList, redElement, id, oid, SyncHelper.parseLong(redDeviceID), SyncHelper.parseLong(redElement[changePos]));
                                            thisDocumentsUpdatedIds += oid + ",";
                                        }
                                        configSnapshots.add(snapshot);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }

                                }
                            }

                            try {
                                // Dynamic entries are objects, not rows. Only properties whose
                                // names contain "|" become snapshot fields, paired by position
                                // with their values.
                                if (redCont.has("dynamic")) {
                                    JSONArray dynamicArray = redCont.getJSONArray("dynamic");
                                    for (int ii = 0, sizeii = dynamicArray.length(); ii < sizeii; ++ii) {
                                        JSONObject redEntry = dynamicArray.getJSONObject(ii);
                                        try {
                                            String oid = redEntry.getString("oid");
                                            String redDeviceID = redEntry.getString("deviceID");
                                            redEntry.getString("tag");
                                            ConfigSnapshot snapshot;
                                            if (SyncHelper.parseBoolean("false")) {
                                                snapshot = new ConfigSnapshot(oid);
                                                thisDocumentsDeletedIds += oid + ",";
                                            } else {
                                                JSONArray propNames = redEntry.names();
                                                ArrayList<String> names = new ArrayList<String>();
                                                ArrayList<String> values = new ArrayList<String>();
                                                for (int iii = 0, sizeiii = propNames.length(); iii < sizeiii; ++iii) {
                                                    String propName = propNames.getString(iii);
                                                    // For example, keys "oid", "change" and "phone|home"
                                                    // keep only "phone|home".
                                                    if (propName.contains("|")) {
                                                        names.add(propName);
                                                        values.add(redEntry.getString(propName));
                                                    }
                                                }
                                                // Needs both deviceID and change as fields; if
                                                // either is missing, this entry alone is skipped.
                                                snapshot = new ConfigSnapshot(names, values.toArray(new String[0]), id, oid, SyncHelper.parseLong(redDeviceID), SyncHelper.parseLong(redEntry.getString("change")));
                                                thisDocumentsUpdatedIds += oid + ",";
                                            }
                                            configSnapshots.add(snapshot);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            continue;
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stored under the group row id, so the next query finds them by that
                            // group's _ID.
                            contactUpdatedIds.put(id, thisDocumentsUpdatedIds);
                            contactDeletedIds.put(id, thisDocumentsDeletedIds);
                            // Runs last, so a container that threw earlier keeps its old revision
                            // and marker for the next round.
                            ContactManager.updateGroupSyncInfo(context, account, id, revisionGrp, SyncHelper.parseLong(nextMarkerGrp));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
                // The sizes count groups with an entry in each map, not individual oids.
                Log.i("NetworkUtilities", "syncContacts read DF response: " + (System.currentTimeMillis() - nullTS) + "ms for " + contactUpdatedIds.size() + " updated, " + contactDeletedIds.size() + " deleted");
            } catch (Exception e) {
                Log.e("NetworkUtilities", "Fehler bei syncContact", e);
                e.printStackTrace();
            }
        }
        // Only a failed request without preData reaches here; a reply that was empty or only
        // partly parsed still returns the list.
        if (!parsed) {
            throw new SyncFailedException(SyncHelper.getStringResource(R.string.Message_Sync_Data));
        }
        return configSnapshots;
    }

    /**
     * The event counterpart of `syncContacts`. It builds the calendar status, or reads preData as
     * the syncEvents result, and applies the changes directly through EventSyncHelper instead of
     * returning snapshots. It returns the number of changes: calendars that ensureCalendar marks
     * as updated, plus each deleted oid, plus each row that insertRawEvent accepts. It throws
     * SyncFailedException only when the request fails without preData.
     */
    public static int syncEvents(final Account account, Context context, String preData) throws SyncFailedException, JSONException {
        long nullTS;
        Log.i("NetworkUtilities", "Syncing to: " + account.name);
        nullTS=System.currentTimeMillis();

        // Stays 0 when the reply has no containers, and also when it cannot be read after a
        // successful request.
        int changes=0;
        Boolean parsed = false;
        JSONObject content = null;
        JSONObject redProject = null;
        if(TextUtils.isEmpty(preData)) {
            content = new JSONObject();

            JSONObject syncRequest = new JSONObject();
            content.put("syncRequest", syncRequest);
            JSONArray requests = new JSONArray();
            syncRequest.put("requests", requests);
            JSONObject request = new JSONObject();
            requests.put(request);

            JSONObject requestProject = new JSONObject();

            request.put("syncEvents", requestProject);
            // At most 500 records per container in one round, as for contacts.
            requestProject.put("maxRecords", 500);
            requestProject.put("version", 1);

            String qry = "account_type=? AND account_name=?";
            // Same column layout as `pushEventStatus`, without the deleted filter, so deleted
            // calendars are reported too.
            Cursor itemCursor = context.getContentResolver().query(EventSyncHelper.contentUri, new String[]{"_id", "name", EventSyncHelper.displayNameColumn, "_sync_id", "cal_sync1", "cal_sync2", "cal_sync3", "cal_sync4", "cal_sync5", "cal_sync6"}, qry, new String[]{account.type, account.name}, null);
            if (itemCursor != null) {
                try {
                    while (itemCursor.moveToNext()) {
                        try {
                            long deviceID = itemCursor.getLong(0);
                            String contentID = itemCursor.getString(1);
                            itemCursor.getString(2);
                            String groupOID = itemCursor.getString(3);
                            itemCursor.getString(4);
                            itemCursor.getString(5);
                            String revision = itemCursor.getString(6);
                            String lastMarker = itemCursor.getString(7);

                            JSONObject subObject = new JSONObject();
                            subObject.put("deviceID", deviceID);
                            subObject.put("contentID", contentID);
                            subObject.put("groupOID", groupOID);
                            subObject.put("revision", SyncHelper.parseLong(revision));
                            subObject.put("lastMarker", SyncHelper.parseLong(lastMarker));

                            if (eventUpdatedIds.containsKey(deviceID)) {
                                subObject.put("updatedIDs", eventUpdatedIds.get(deviceID));
                            }
                            if (eventDeletedIds.containsKey(deviceID)) {
                                subObject.put("deletedIDs", eventDeletedIds.get(deviceID));
                            }

                            // Adds the calendar's locally changed events to subObject before it is
                            // stored under the calendar's _sync_id.
                            EventSyncHelper.collectDirtyEvents(context, account, deviceID, subObject);

                            requestProject.put(groupOID, subObject);
                        } catch (Exception sc) {
                            sc.printStackTrace();
                        }
                    }
                } finally {
                    itemCursor.close();
                }
            }

            try {
                Log.i("NetworkUtilities", "syncEvents preparing request: " + (System.currentTimeMillis() - nullTS) + "ms");
                nullTS = System.currentTimeMillis();
                JSONObject jsonResponse = NetworkUtilities.request(context, account, content);
                Log.i("NetworkUtilities", "syncEvents get DF response: " + (System.currentTimeMillis() - nullTS) + "ms");
                nullTS = System.currentTimeMillis();
                if (jsonResponse != null) {
                    parsed = true;
                    jsonResponse.toString();
                    // A missing syncResponse.results.syncEvents path throws. redProject stays null
                    // while parsed is already true, so the method returns 0.
                    redProject = jsonResponse.getJSONObject("syncResponse").getJSONObject("results").getJSONObject("syncEvents");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            content=new JSONObject(preData);
            parsed = true;
            redProject = content;
        }

        if(redProject != null) {
            try {
                if(redProject.has("_allContainers")) {
                    // Calendars that are not in the server's live list are removed first; errors
                    // there are printed and ignored.
                    EventSyncHelper.deleteStaleCalendars(account, context, redProject.getString("_allContainers"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Keys starting with "_" are metadata; each other key is one calendar container.
                for (int j = 0, size = redProject.names().length(); j < size; j++) {
                    String containerOID = redProject.names().get(j).toString();
                    if (!containerOID.startsWith("_")) {
                        try {
                            JSONObject redCont = redProject.getJSONObject(containerOID);
                            String contentId = redCont.getString("containerId") + "_" + redCont.getString("contentId");
                            String contentTitle = redCont.getString("containerTitle");
                            redCont.getInt("count");
                            String revisionGrp = redCont.getString("revision");
                            redCont.getString("startMarker");
                            redCont.getString("endMarker");
                            String nextMarkerGrp = redCont.getString("nextMarker");
                            // Unlike the contact path, both flags are passed on, to
                            // `ensureCalendar`.
                            Boolean readOnly = redCont.getBoolean("readOnly");
                            Boolean userIsOwner = redCont.getBoolean("userIsOwner");
                            SyncState syncState = new SyncState(11);
                            long id = EventSyncHelper.ensureCalendar(context, account, contentId, contentTitle, userIsOwner, readOnly, !TextUtils.isEmpty(preData), syncState);
                            if (id < 1) {
                                continue; //Gruppe konnte nicht angelegt werden
                            }
                            // ensureCalendar sets this flag on the SyncState it was given, and
                            // each updated calendar adds one change.
                            if (syncState.updated) {
                                changes++;
                            }
                            // After a real request, the previously sent lists are dropped; with
                            // preData, they are kept and extended.
                            if (TextUtils.isEmpty(preData)) {
                                eventUpdatedIds.remove(id);
                                eventDeletedIds.remove(id);
                            }

                            StringBuilder thisDocumentsUpdatedIds = new StringBuilder(eventUpdatedIds.containsKey(id) ? (String) eventUpdatedIds.get(id) : "");
                            StringBuilder thisDocumentsDeletedIds = new StringBuilder(eventDeletedIds.containsKey(id) ? (String) eventDeletedIds.get(id) : "");
                            if (redCont.has("deleted")) {
                                JSONArray deletedArray = redCont.getJSONArray("deleted");
                                for (int ii = 0, sizeii = deletedArray.length(); ii < sizeii; ++ii) {
                                    String oid = deletedArray.getString(ii);
                                    // Stays -1 for an empty or non-numeric oid: "42" gives 42 and
                                    // "x9" gives -1. Both the text and the number go to
                                    // `deleteEvent`.
                                    int numericOid = -1;
                                    if (!TextUtils.isEmpty(oid)) {
                                        try {
                                            numericOid = Integer.parseInt(oid);
                                        } catch (Exception e) {
                                        }
                                    }
                                    EventSyncHelper.deleteEvent(context, account, oid, numericOid);
                                    thisDocumentsDeletedIds.append(oid).append(",");
                                    // Counted for every reported deletion, whatever deleteEvent
                                    // found locally.
                                    changes++;
                                }
                            }
                            JSONArray classesArray = redCont.getJSONArray("classes");
                            for (int ii = 0, sizeii = classesArray.length(); ii < sizeii; ++ii) {
                                JSONObject redClassInfo = classesArray.getJSONObject(ii);
                                // A modifiable copy of the header is what insertRawEvent receives
                                // along with each row.
                                List headerList = Arrays.asList(SyncHelper.toStringArray(redClassInfo.getJSONArray("header")));
                                ArrayList arrayList = new ArrayList(headerList);
                                int oidPos = arrayList.indexOf("oid");
                                int deviceIDPos = arrayList.indexOf("deviceID");
                                int tagPos = arrayList.indexOf("tag");
                                arrayList.indexOf("change");
                                arrayList.indexOf("proof");

                                JSONArray dataArray = redClassInfo.getJSONArray("data");
                                for (int iii = 0, sizeiii = dataArray.length(); iii < sizeiii; ++iii) {
                                    JSONArray redEntry = dataArray.getJSONArray(iii);
                                    // Empty rows are skipped before any index lookup.
                                    if (redEntry.length() == 0) {
                                        continue;
                                    }
                                    try {
                                        // A header without oid, deviceID or tag gives position -1,
                                        // so this read throws and the row is skipped.
                                        String oid = redEntry.getString(oidPos);
                                        String redDeviceID = redEntry.getString(deviceIDPos);
                                        String tag = redEntry.getString(tagPos);
                                        long deviceId = SyncHelper.parseLong(redDeviceID);
                                        if (!TextUtils.isEmpty(tag)) {
                                            try {
                                                Integer.parseInt(tag);
                                            } catch (Exception e) {
                                            }
                                        }
                                        // Only rows that insertRawEvent reports as stored add to
                                        // the count. The oid is appended to the updated list
                                        // either way.
                                        if (EventSyncHelper.insertRawEvent(context, account, id, oid, deviceId, arrayList, redEntry)) {
                                            changes++;
                                        }
                                        thisDocumentsUpdatedIds.append(oid).append(",");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }

                                }
                            }
                            // Stored as comma-terminated strings under the calendar row id, for
                            // the next request to echo back.
                            eventUpdatedIds.put(id, thisDocumentsUpdatedIds.toString());
                            eventDeletedIds.put(id, thisDocumentsDeletedIds.toString());
                            // Reached only when the whole container was read without an exception,
                            // so a failed container keeps its old revision and marker.
                            EventSyncHelper.updateEventSyncInfo(context, account, id, revisionGrp, SyncHelper.parseLong(nextMarkerGrp));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a failed request without preData ends here; unreadable replies after a success
        // return the count so far.
        if (!parsed) {
            throw new SyncFailedException(SyncHelper.getStringResource(R.string.Message_Sync_Data));
        }
        return changes;
    }
}
