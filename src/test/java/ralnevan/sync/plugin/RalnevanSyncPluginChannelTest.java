/*
 * Drives each method of the plug-in's channel from start to finish. setUp starts a local sync
 * server, resets app state, and attaches the plug-in first to an engine binding and then to a
 * Robolectric activity. After that, every call goes through engine.messenger on the
 * docuframeandroidsync channel and is read back as a result, an error code or an implemented flag.
 * The tests cover login, account update and removal against the server's data, sync requests
 * counted by ShadowContentResolver, notification parsing, and what detaching undoes. Work the
 * plug-in moves off the calling thread is awaited with waitFor.
 */
package ralnevan.sync.plugin;

import static host.SyncFixture.clearAppState;
import static host.SyncFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import app.runner.SyncHelper;

import channel.ChannelCall;

import embedding.AttachedActivityBinding;

import engine.EngineBinding;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import reply.ChannelReply;

import server.SyncServer;

/** Each method of the plug-in's channel, sent through the engine stand-in's messenger. */
@RunWith(RobolectricTestRunner.class)
public class RalnevanSyncPluginChannelTest {
    SyncServer server;
    String url;
    Activity activity;
    RalnevanSyncPlugin plugin = new RalnevanSyncPlugin();
    EngineBinding engine = new EngineBinding();

    @Before
    public void setUp() {
        server = new SyncServer(SyncServer.loadData(new File("stubs/server/data.json")));
        // Port 0 lets the server pick a free port; start returns the port it got, so url always
        // points at the live server.
        url = "http://127.0.0.1:" + server.start(0) + "/rdev/";
        clearAppState();
        // The static timestamp outlives a test, so it is zeroed here; syncRequestsAndNotifications
        // relies on its first appActivated still starting a sync.
        SyncHelper.timestamp = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The engine is attached before the activity; detachingClearsHandlerAndActivity shows that
        // the channel handler exists only while the plug-in is attached to the engine.
        plugin.onAttachedToEngine(engine);
        plugin.onAttachedToActivity(new AttachedActivityBinding(activity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ChannelReply call(String method, Object arguments) {
        return engine.messenger.send("docuframeandroidsync", new ChannelCall(method, arguments));
    }

    /**
     * serverUrl is always this test's server, so each account made here points at the local
     * server.
     */
    ChannelReply updateAccount(String deviceId, String userName, String password) throws Exception {
        return call("updateSyncAccount", new JSONObject().put("deviceID", deviceId).put("serverUrl", url)
                .put("userName", userName).put("password", password));
    }

    @Test
    public void platformDeviceIdTextAndUnknownMethod() {
        assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion", null).result);
        // The device id is 28 characters of the MD5 hex of the ANDROID_ID that the host sets.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The cached id is cleared so that getUnicDeviceID recomputes it from the ANDROID_ID set
        // just above.
        SyncHelper.deviceId = null;
        // The 32-character MD5 hex loses two characters at each end, since substring(2, 30) keeps
        // indices 2 through 29, which is 28 characters.
        assertEquals(SyncHelper.md5Hex("a1b2c3d4e5f60718").substring(2, 30), call("getUnicDeviceID", null).result);
        assertEquals(activity.getString(0x7f0e00c7), call("testML", null).result);
        // An unknown method yields a not-implemented reply rather than an error code.
        assertFalse(call("noSuchMethod", null).implemented);
    }

    @Test
    public void updateSyncAccountLogsInUpdatesAndRemoves() throws Exception {
        assertEquals("error on login", updateAccount("dev-1", "TestUser_0001", "wrong").result);
        // A failed login leaves no account, and the count comes back as the string "0".
        assertEquals("0", call("getAccountCount", null).result);

        assertEquals("account created", updateAccount("dev-1", "TestUser_0001", "test").result);
        AccountManager manager = AccountManager.get(activity);
        // The account name is not among the arguments; it comes from what the server's data file
        // returns on login.
        Account account = SyncHelper.findAccount(activity, "DemoDB - Anna Berger");
        assertEquals("1", call("getAccountCount", null).result);
        String password = SyncHelper.md5Hex("test");
        // The stored password is the MD5 hex of "test", and the reply ends with an empty line
        // after it.
        assertEquals(account.name + " by DFApp\n" + url + "\nTestUser_0001\n" + password + "\n\n",
                call("getAccountInfo", null).result);
        // The new account's sync containers are reset on the server by the plug-in's thread.
        JSONObject devices = server.data().getJSONObject("devices");
        waitFor(() -> devices.optJSONObject("dev-1") != null && devices.optJSONObject("dev-1").optInt("resets") == 1);

        // A password that is already an MD5 hex string is sent as it is.
        assertEquals("updated account", updateAccount("dev-2", "TestUser_0001", password).result);
        // The same user with a new deviceID updates the existing account's device_id user data
        // instead of adding a second account.
        assertEquals("dev-2", manager.getUserData(account, "device_id"));

        // an account of the app's type without a server URL is passed over
        manager.addAccountExplicitly(new Account("no server", SyncHelper.ACCOUNT_TYPE), "x", null);
        assertEquals("account was deleted", updateAccount("", "", "").result);
        // The first empty-argument call removed the only account with a server URL, so the second
        // one finds none.
        assertEquals("error: account not found", updateAccount("", "", "").result);
    }

    @Test
    public void syncRequestsAndNotifications() throws Exception {
        AccountManager manager = AccountManager.get(activity);
        // The account is made directly, with no login, so this test does not depend on the
        // server's credentials.
        SyncHelper.createAccount(manager, "DemoDB - Anna Berger", "dev-1", url, "TestUser_0001", "x");
        manager.addAccountExplicitly(new Account("other", "com.example.other"), "x", null);
        Account account = SyncHelper.findAccount(activity, "DemoDB - Anna Berger");

        // Only accounts of the app's type are counted, so the "other" account is left out and the
        // count is 1.
        assertEquals("sync for 1 accounts started", call("appActivated", null).result);
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.android.contacts").syncRequests);
        // Within three minutes appActivated requests nothing; startSync always does.
        assertEquals("no sync need now", call("appActivated", null).result);
        assertEquals("sync for 1 accounts started", call("startSync", null).result);
        // Calendar shows 2 because both appActivated and startSync requested a sync of it, while
        // the second appActivated did not.
        assertEquals(2, ShadowContentResolver.getStatus(account, "com.android.calendar").syncRequests);

        // A notification's data is handled off the calling thread: here it asks for a calendar sync.
        JSONObject data = new JSONObject().put("commandType", "startSync").put("syncType", "20").put("syncAccount", account.name);
        // The reply is true before the sync is requested, so waitFor polls until the calendar's
        // third request appears.
        assertEquals(Boolean.TRUE, call("processNotification", new JSONObject().put("data", data).toString()).result);
        waitFor(() -> ShadowContentResolver.getStatus(account, "com.android.calendar").syncRequests == 3);
        // Valid JSON without a "data" member gives BUNDLE_ERROR, while text that does not parse as
        // JSON gives JSON_ERROR.
        assertEquals("BUNDLE_ERROR", call("processNotification", "{\"other\":1}").errorCode);
        assertEquals("JSON_ERROR", call("processNotification", "not json").errorCode);
    }

    @Test
    public void detachingClearsHandlerAndActivity() {
        plugin.onDetachedFromActivity();
        assertNull(plugin.activity);
        plugin.onDetachedFromEngine(engine);
        // Once detached from the engine, the channel has no handler, so even getPlatformVersion
        // comes back not implemented.
        assertFalse(call("getPlatformVersion", null).implemented);
    }
}
