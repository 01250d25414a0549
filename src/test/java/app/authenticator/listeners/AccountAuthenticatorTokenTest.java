package app.authenticator.listeners;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import app.inapp.NetworkUtilities;
import app.runner.SyncHelper;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticationService;
import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTokenTest {
    static final String TYPE = SyncHelper.ACCOUNT_TYPE;

    SyncServer server;
    String url;
    AuthenticationService service;
    AccountAuthenticator authenticator;

    @Before
    public void setUp() {
        server = new SyncServer(SyncServer.loadData(new File("stubs/server/data.json")));
        url = "http://127.0.0.1:" + server.start(0) + "/rdev/";
        service = Robolectric.setupService(AuthenticationService.class);
        authenticator = service.authenticator;
        NetworkUtilities.accountManager = null;
        NetworkUtilities.sessionIds.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Account account(String user, String password) {
        Account account = new Account("DemoDB - Anna Berger", TYPE);
        AccountManager accounts = AccountManager.get(service);
        accounts.addAccountExplicitly(account, SyncHelper.md5Hex(password), null);
        accounts.setUserData(account, "server_url", url);
        accounts.setUserData(account, "username", user);
        return account;
    }

    @Test
    public void getAuthTokenGivesTheRefreshedSession() throws Exception {
        Bundle result = authenticator.getAuthToken(null, account("TestUser_0001", "test"), TYPE, null);

        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        assertTrue(server.data().getJSONObject("sessions").has(token));
        assertEquals("DemoDB - Anna Berger", result.getString(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void getAuthTokenFallsBackToTheLoginScreenWhenTheRefreshFails() {
        Bundle result = authenticator.getAuthToken(null, account("TestUser_0001", "changed"), TYPE, null);

        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DemoDB - Anna Berger", intent.getStringExtra("ACCOUNTNAME"));
        assertNull(result.getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void unsupportedRequestsAreRefused() {
        Account account = account("TestUser_0001", "test");
        assertEquals("invalid authTokenType", authenticator.getAuthToken(null, account, "other", null).getString(AccountManager.KEY_ERROR_MESSAGE));
        assertFalse(authenticator.hasFeatures(null, account, new String[]{"x"}).getBoolean(AccountManager.KEY_BOOLEAN_RESULT, true));
        assertNull(authenticator.confirmCredentials(null, account, null));
        assertNull(authenticator.updateCredentials(null, account, TYPE, null));
        assertThrows(UnsupportedOperationException.class, () -> authenticator.editProperties(null, TYPE));
    }
}
