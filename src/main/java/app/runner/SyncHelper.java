/*
 * Registers a sync account in the Android AccountManager with its device id, server URL and user
 * name. It also looks accounts up by name, reads their user data and renames them, and exchanges
 * JSON with the server over an HttpURLConnection wrapped by FirebasePerfUrlConnection.
 * createAccount stores the server URL that logout reads back to build a GET through getJson, while
 * postJson sends a JSON body and decodes encrypted login replies before parsing them. Two static
 * fields carry state between calls: appContext, set by initContext or setContext and read by
 * getStringResource, and deviceId, which caches the hashed ANDROID_ID. The network methods and
 * renameAccount block until the server or AccountManager answers.
 */
package app.runner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.inapp.HybridCrypto;
import app.inapp.SecureLoginResponseDecoder;

/**
 * Helper base class for account management
 *
 */
public abstract class SyncHelper {

    /**
     * findAccount searches only accounts of this type, and createAccount gives every account it
     * adds this type.
     */
    public static final String ACCOUNT_TYPE = "com.galnolia.docuframeandroidsync";
    public static final String ACCOUNT_CREATOR_DEFAULT = "DFApp";
    /**
     * Keys for the per-account user data that createAccount writes and getUserData reads.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String SERVER_URL = "server_url";
    public static final String USER_NAME = "username";
    public static final String ACCOUNT_CREATOR_KEY = "account_creator";
    /**
     * Read by getStringResource; it stays null until initContext or setContext receives a non-null
     * context.
     */
    public static Context appContext;
    public static long timestamp;
    /**
     * Cache for getDeviceId; once set, later calls return it without reading ANDROID_ID again.
     */
    public static String deviceId;

    /**
     * Returns false, without setting any user data or sync flags, when addAccountExplicitly
     * refuses the account, for example because one with this name and type already exists. The
     * deviceId parameter is stored as given and neither reads nor changes the static deviceId
     * cache.
     */
    public static boolean createAccount(AccountManager accountManager, String accountName, String deviceId, String server, String username, String pwd) {
        final Account account = new Account(accountName, ACCOUNT_TYPE);

        Bundle userData = new Bundle();
        userData.putString(USER_NAME, username);

        // Creating the account on the device with the given password
        boolean bRet = accountManager.addAccountExplicitly(account, pwd, userData);
        if (!bRet) return false;

        accountManager.setUserData(account, ACCOUNT_CREATOR_KEY, ACCOUNT_CREATOR_DEFAULT);

        // logout later reads SERVER_URL back and appends its path directly, so the stored server
        // value has to end with a slash.
        accountManager.setUserData(account, DEVICE_ID, deviceId);
        accountManager.setUserData(account, SERVER_URL, server);
        accountManager.setUserData(account, USER_NAME, username);

        // Enable automatic sync of this account for all its authorities.
        ContentResolver.setSyncAutomatically(account, "com.galnolia.docuframeandroidsync.realtime", true);
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);
        ContentResolver.setSyncAutomatically(account, "com.galnolia.docuframeandroidsync.dynamic", true);

        return true;
    }

    /**
     * Returns null when the key was never set for this account.
     */
    public static String getUserData(Account account, Context context, String key) {
        AccountManager accountManager = AccountManager.get(context);
        String result = accountManager.getUserData(account, key);
        return result;
    }

    /**
     * AccountManagerFuture.getResult throws IllegalStateException on the main thread, so this
     * method has to run on a worker thread. Called on the main thread, it shows the error toast
     * instead.
     */
    public static void renameAccount(Context context, String accountName, String newName) {

        Account account;
        // The toasts are made on the main thread, whose Looper runs; a Looper prepared on a worker
        // thread would never show them.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            account = findAccount(context, accountName);

            AccountManager accountManager = AccountManager.get(context);
            // No callback is passed; the result is taken from the returned future below.
            AccountManagerFuture<Account> result = accountManager.renameAccount(account, newName, null, new Handler(Looper.getMainLooper()));
            Account newAccount = result.getResult(); // Could block for seconds

            if (newAccount != null) {
                main.post(() -> Toast.makeText(context, "Account " + accountName + " renamed to: " + newAccount.name, Toast.LENGTH_LONG).show());
            } else {
                main.post(() -> Toast.makeText(context, "Rename " + accountName + " to " + newName + " failed", Toast.LENGTH_LONG).show());
            }
        } catch (Exception e) {
            main.post(() -> Toast.makeText(context, "Rename " + accountName + " to " + newName + " error", Toast.LENGTH_LONG).show());
            e.printStackTrace();
        }
    }

    /**
     * Compares names exactly and case-sensitively. Returns the first match among accounts of
     * ACCOUNT_TYPE, or null if there is none.
     */
    public static Account findAccount(Context context, String accountName) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(SyncHelper.ACCOUNT_TYPE);

        for (Account curacc : accounts) {
            if (curacc.name.equals(accountName)) {
                return curacc;
            }
        }

        return null;
    }

    /**
     * Returns a device id derived from the MD5 hash of the ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        // The value is computed only on the first call; later calls ignore the context.
        if (deviceId == null) {
            String andid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The 32-character MD5 hex string is cut to characters 2 through 29, which drops two
            // characters at each end and leaves 28.
            deviceId = SyncHelper.md5Hex(andid).substring(2, 2 + 28);
        }
        return deviceId;
    }

    public static String getStringResource(int resId) {
        try {
            return appContext.getResources().getString(resId);
        } catch (Exception ex) {
            return "ML-Text not Found";
        }
    }

    /**
     * A null array gives an empty array. Entries that are not strings are turned into text, so 5
     * becomes "5".
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null)
            return new String[0];

        int len = array.length();

        String[] ret = new String[len];

        for (int i = 0; i < len; i++) {
            ret[i] = array.optString(i);
        }

        return ret;
    }

    /**
     * Hashes the message's bytes in the platform default charset and writes each of the 16 digest
     * bytes as two lowercase hex digits, 32 characters in all.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes the byte unsigned, so -1 gives "ff" rather than
                // "ffffffff". A value below 16, such as 10, gives the single digit "a", which is
                // then padded to "0a".
                String t = Integer.toHexString(b & 0xFF);
                while(t.length()<2) t = "0"+t;
                hex.append(t);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the caller gets an empty string.
        return "";
    }

    /**
     * Null or empty text gives false; otherwise only "true" in any letter case, such as "TRUE",
     * gives true. The result is never null.
     */
    public static Boolean parseBoolean(String sVal) {
        Boolean ret = false;
        try {
            if (!TextUtils.isEmpty(sVal)) ret = Boolean.parseBoolean(sVal.toLowerCase());
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Null, empty or unparseable text gives 0, for example "12a" or "9223372036854775808", which
     * lies just past the long range.
     */
    public static long parseLong(String sVal) {
        long l = 0;
        try {
            if (!TextUtils.isEmpty(sVal)) l = Long.parseLong(sVal);
        } catch (Exception ex) {
        }
        return l;
    }

    /**
     * The path is appended with no separator. If no server URL is stored, the text becomes
     * "nullv1/logout", which URL rejects, so getJson returns null.
     */
    public static JSONObject logout(Context context, Account account, TreeMap heads) {
        String serverUrl = getUserData(account, context, SERVER_URL);
        serverUrl += "v1/logout";
        JSONObject js = SyncHelper.getJson(serverUrl, heads);
        return js;
    }


    /**
     * Sends a GET request, the HttpURLConnection default, and parses the whole reply as one JSON
     * object. It returns null on any exception, including a body that is not JSON or a header map
     * whose keys or values are not Strings.
     */
    public static JSONObject getJson(String urlstr, TreeMap heads) {
        try {
            URL url = new URL(urlstr);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // This is set before the caller's headers, so a caller header named appkey replaces
            // it.
            conn.setRequestProperty("appkey", "123");
            if (heads != null && heads.size() > 0) {
                Set set = heads.keySet();
                for (Object key : set) {
                    conn.setRequestProperty((String) key, (String) heads.get(key));
                }
            }

            conn.setConnectTimeout(15000);//毫秒，15秒
            conn.setReadTimeout(15*60*1000);//毫秒，15分

            // getResponseCode sends the request, so the headers and timeouts above have to be set
            // before this call.
            int code = conn.getResponseCode();
            conn.getResponseMessage();

            StringBuilder sb = new StringBuilder();
            BufferedReader reader;
            // Only status 200 reads the normal stream; any other status, such as 201, reads the
            // error stream. The error stream can be null when there is no body, and that ends in
            // the catch with a null result.
            InputStream is = code == HttpURLConnection.HTTP_OK ?
                    conn.getInputStream() :
                    conn.getErrorStream();

            // The Content-Encoding header value, or UTF-8 when the header is absent, is used as
            // the charset name for decoding.
            String encoding = conn.getContentEncoding();
            if (encoding == null) encoding = "UTF-8";

            reader = new BufferedReader(new InputStreamReader(is, encoding));
            String inputLine;
            // readLine drops line breaks, so the lines are joined directly. JSON still parses
            // because its line breaks are only whitespace between tokens.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }

            return new JSONObject(sb.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike getJson, a failure returns a JSON object whose "error" entry holds the exception's
     * message. When that message is null, org.json drops the entry and the object is empty.
     */
    public static JSONObject postJson(String urlstr, Map heads, String body) {
        JSONObject js = null;
        String charset = "UTF-8";
        try {
            URL url = new URL(urlstr);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            Log.i("restPost", "send to "+urlstr);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("appkey", "123");
            connection.setRequestProperty("Content-Type","application/json");
            if (heads != null && heads.size() > 0) {
                Set set = heads.keySet();
                for (Object key : set) {
                    connection.setRequestProperty((String) key, (String) heads.get(key));
                }
            }
            // Counts encoded bytes, not characters, so "é" adds 2 under UTF-8. A null body throws
            // here and produces the error object.
            connection.setRequestProperty("Content-Length", ""+body.getBytes().length);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // setDoOutput(true) is required before getOutputStream below. These settings and the
            // timeouts all take effect only if set before getOutputStream opens the connection.
            connection.setDoOutput(true);

            connection.getReadTimeout();

            connection.setConnectTimeout(15000);//毫秒，15秒
            connection.setReadTimeout(15*60*1000);//毫秒，15分

            // The body is fully written and both streams are closed before getResponseCode reads
            // the reply.
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            outputStream.close();

            int code = connection.getResponseCode();
            connection.getResponseMessage();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader;
            InputStream is = code == HttpURLConnection.HTTP_OK ?
                    connection.getInputStream() :
                    connection.getErrorStream();

            String encoding = connection.getContentEncoding() != null ? connection.getContentEncoding() : charset;

            reader = new BufferedReader(new InputStreamReader(is, encoding));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }

            String resultString = sb.toString();

            // Login responses may arrive encrypted instead of as plain JSON
            if (urlstr.endsWith("v2/login/secure") && !resultString.startsWith("{")) {
                resultString = SecureLoginResponseDecoder.decode(resultString);
            }
            else if (urlstr.endsWith("v2/login") && !resultString.startsWith("{")) {
                resultString = HybridCrypto.decrypt(resultString);
            }
            Log.i("restPost", "got code " + String.format("%,d", code));

            js = new JSONObject(resultString);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            try
            {
                js = new JSONObject();
                js.put("error", ex.getLocalizedMessage());
            }
            catch(Exception ex1)
            {
                ex1.printStackTrace();
                js = null;
            }
        }
        return js;
    }

    /**
     * Passes force as false, so a context that is already usable is not replaced.
     */
    public static void initContext(Context context) {
        setContext(context, false);
    }

    /**
     * force must not be null, since !force unboxes it. Without force, the existing appContext
     * stays whenever it still answers getPackageName. What is stored is the application context of
     * the context passed in.
     */
    public static void setContext(Context context, Boolean force) {
        if (context == null) return;

        if (!force && appContext != null)
        {
            // A live Activity is kept at once, without the getPackageName probe.
            if (appContext instanceof Activity && !((Activity)appContext).isDestroyed() && !((Activity)appContext).isFinishing())
                return;
            // Keep the current context as long as it is still usable
            try {
                appContext.getPackageName();
                return;
            } catch (RuntimeException e) {
            }
        }
        Log.e( "Example-Sync", "set new Context");
        appContext = context.getApplicationContext();
    }

}
