/*
 * Runs login, session renewal, logout, account renaming and the authenticator's getAuthToken
 * against a local SyncServer loaded from a JSON stub. Each test checks the client's sessionIds
 * map, keyed by account name, against the server's sessions and devices data. setUp starts the
 * server and resets app state before each test, and tearDown stops the server. The account helper
 * adds an account whose password is the MD5 hex of test, with the user data that requests read.
 */
package app.inapp;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import app.authenticator.listeners.AccountAuthenticator;
import app.runner.SyncHelper;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticationService;

import host.AccountRenameShadow;
import host.SyncFixture;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.SyncServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountRenameShadow.class)
public class LoginProtocolTest {
    static final String NAME = "DemoDB - Anna Berger";

    SyncServer server;
    String url;
    Context context;
    AccountManager accounts;

    @Before
    public void setUp() {
        server = new SyncServer(SyncServer.loadData(new File("stubs/server/data.json")));
        // Port 0 lets the server pick a free port, which start returns and the URL is built from.
        url = "http://127.0.0.1:" + server.start(0) + "/rdev/";
        context = RuntimeEnvironment.getApplication();
        accounts = AccountManager.get(context);
        // Resets state kept across tests, so sessions from earlier tests do not leak in.
        SyncFixture.clearAppState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Account account(String name) {
        Account account = new Account(name, SyncHelper.ACCOUNT_TYPE);
        // The stored password is the MD5 hex of test, the one the stub server accepts for this
        // user.
        accounts.addAccountExplicitly(account, SyncHelper.md5Hex("test"), null);
        accounts.setUserData(account, "server_url", url);
        accounts.setUserData(account, "username", "TestUser_0001");
        accounts.setUserData(account, "device_id", "device-1");
        accounts.setUserData(account, "account_creator", "xSync");
        return account;
    }

    @Test
    public void loginGivesASessionOnlyForTheRightPassword() throws Exception {
        // A wrong password gives null and creates no server session.
        assertNull(NetworkUtilities.login(context, "", "device-1", true, url, "TestUser_0001", SyncHelper.md5Hex("wrong")));
        assertEquals(0, server.data().getJSONObject("sessions").length());

        JSONObject data = NetworkUtilities.login(context, "", "device-1", true, url, "TestUser_0001", SyncHelper.md5Hex("test")).getJSONObject("data");
        String sessionId = data.getString("sessionId");
        assertEquals("Anna Berger", data.getJSONObject("user").getString("Name"));
        // The client records the new session id under NAME.
        assertEquals(sessionId, NetworkUtilities.sessionIds.get(NAME));
        assertEquals("TestUser_0001", server.data().getJSONObject("sessions").getJSONObject(sessionId).getString("user"));
    }

    @Test
    public void requestWithAnUnknownSessionLogsInOnceAndIsSentAgain() throws Exception {
        Account account = account(NAME);
        // A session id the server does not know makes the first attempt fail.
        NetworkUtilities.sessionIds.put(NAME, "ended-session");

        // request logs in once and sends the request again, leaving one server session stored
        // under NAME.
        JSONObject response = NetworkUtilities.request(context, account, new JSONObject("{syncRequest:{requests:[{resetSyncContainers:{syncType:0}}]}}"));

        // the resent request's answer, unwrapped from its data block
        assertTrue(response.getJSONObject("syncResponse").getJSONObject("results").has("resetSyncContainers"));
        JSONObject sessions = server.data().getJSONObject("sessions");
        assertEquals(1, sessions.length());
        assertTrue(sessions.has((String) NetworkUtilities.sessionIds.get(NAME)));
        // resets is 1, so the reset request was carried out once, not once per attempt.
        assertEquals(1, server.data().getJSONObject("devices").getJSONObject("device-1").getInt("resets"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Account account = account(NAME);
        // refreshSession logs in and stores the session id under the account name.
        NetworkUtilities.refreshSession(account, context, null);
        String sessionId = (String) NetworkUtilities.sessionIds.get(NAME);
        TreeMap heads = new TreeMap();
        heads.put("sessionId", sessionId);

        // The first logout answers internalStatus 0 and removes the session, and a second logout
        // with the same id answers 201.
        assertEquals(0, SyncHelper.logout(context, account, heads).getJSONObject("status").getInt("internalStatus"));
        assertFalse(server.data().getJSONObject("sessions").has(sessionId));
        assertEquals(201, SyncHelper.logout(context, account, heads).getJSONObject("status").getInt("internalStatus"));
    }

    @Test
    public void loginRenamesAnAccountWhoseNameDiffersFromTheServers() throws Exception {
        // The account is created under a name other than NAME, so the login has to rename it.
        Account old = account("my server");

        NetworkUtilities.refreshSession(old, context, null);

        // One account remains, now named NAME, still with its server URL and with a session under
        // the new name.
        Account[] all = accounts.getAccountsByType(SyncHelper.ACCOUNT_TYPE);
        assertEquals(1, all.length);
        assertEquals(NAME, all[0].name);
        assertEquals(url, accounts.getUserData(all[0], "server_url"));
        assertTrue(NetworkUtilities.sessionIds.containsKey(NAME));
    }

    @Test
    public void getAuthTokenGivesARefreshedSessionElseTheLoginScreen() throws Exception {
        AccountAuthenticator authenticator = Robolectric.setupService(AuthenticationService.class).authenticator;
        Account account = account(NAME);
        // With the right password, the auth token is a session id the server holds.
        String token = authenticator.getAuthToken(null, account, SyncHelper.ACCOUNT_TYPE, null).getString(AccountManager.KEY_AUTHTOKEN);
        assertTrue(server.data().getJSONObject("sessions").has(token));

        NetworkUtilities.sessionIds.clear();
        accounts.setPassword(account, SyncHelper.md5Hex("changed"));
        // With cached sessions cleared and the password changed, the refresh fails, so
        // getAuthToken returns a login intent naming the account.
        Intent login = authenticator.getAuthToken(null, account, SyncHelper.ACCOUNT_TYPE, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(NAME, login.getStringExtra("ACCOUNTNAME"));
        // Any other token type is refused with an error message.
        assertEquals("invalid authTokenType", authenticator.getAuthToken(null, account, "other", null).getString(AccountManager.KEY_ERROR_MESSAGE));
        // The default of true would show a missing key, so false must come from hasFeatures
        // itself.
        assertFalse(authenticator.hasFeatures(null, account, new String[]{"x"}).getBoolean(AccountManager.KEY_BOOLEAN_RESULT, true));
        assertNull(authenticator.confirmCredentials(null, account, null));
        assertNull(authenticator.updateCredentials(null, account, SyncHelper.ACCOUNT_TYPE, null));
        // editProperties is not supported.
        assertThrows(UnsupportedOperationException.class, () -> authenticator.editProperties(null, SyncHelper.ACCOUNT_TYPE));
    }
}
