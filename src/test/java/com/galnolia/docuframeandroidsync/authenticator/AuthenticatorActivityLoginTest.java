/*
 * Runs the account login screen against a local sync server built from stub data: opening it from
 * the authenticator's add-account intent, debug defaults and URL building, right and wrong
 * passwords, a missing server, cancelling, confirming credentials and refused permissions. setUp
 * gives the app an ANDROID_ID, clears app state and runs async tasks on the calling thread;
 * tearDown resets that executor and stops the server. login fills every field, clicks the button
 * and idles the main looper so the task's results reach the screen before the assertions.
 */
package com.galnolia.docuframeandroidsync.authenticator;

import static org.junit.Assert.*;
import static host.SyncFixture.clearAppState;
import static host.SyncFixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;

import app.authenticator.listeners.LoginTask;

import host.ActivityDialogShadow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.SyncServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityDialogShadow.class)
public class AuthenticatorActivityLoginTest {
    static final String TYPE = AuthenticatorActivity.ACCOUNT_TYPE;
    SyncServer server;
    int port;
    AccountManager accounts;

    @Before
    public void setUp() {
        server = new SyncServer(SyncServer.loadData(new File("stubs/server/data.json")));
        // Port 0 lets the server pick a free port, which login types into the port field.
        port = server.start(0);
        accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Every device has an ANDROID_ID; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c61d0b47e85");
        clearAppState();
        // The login task runs at once on the calling thread, unless a test says otherwise.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        server.stop();
    }

    /** Opens the login screen from the intent the authenticator service's addAccount returns. */
    AuthenticatorActivity open(boolean confirm) {
        AuthenticationService service = Robolectric.setupService(AuthenticationService.class);
        Intent intent = service.authenticator.addAccount(null, TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        // The confirm flag puts the screen into credential confirmation, which answers with a
        // result instead of creating an account.
        intent.putExtra(AuthenticatorActivity.CONFIRM_CREDENTIALS, confirm);
        return Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
    }

    void login(AuthenticatorActivity activity, String password) {
        // with the spaces that a user may type around the server name
        activity.serverNameField.setText(" 127.0.0.1 ");
        activity.serverPortField.setText(String.valueOf(port));
        activity.dbAliasField.setText("rdev");
        activity.usernameField.setText("TestUser_0001");
        activity.passwordField.setText(password);
        activity.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenFromAddAccountFillsDebugValuesAndBuildsTheUrl() {
        // The debuggable flag makes the screen prefill a test username and password.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AuthenticatorActivity activity = open(false);
        // The prefilled username may be any of four, hence the pattern.
        assertTrue(activity.usernameField.getText().toString().matches("TestUser_000[1-4]"));
        assertEquals("test", activity.passwordField.getText().toString());
        // With no server name the URL has an empty host, port 8080 and the alias as its path.
        assertEquals("http://:8080/rdev/", activity.serverUrlField.getText().toString());

        activity.serverNameField.setText(" sync.example.org ");
        activity.dbAliasField.setText("");
        activity.sslSwitch.performClick();
        // The name is trimmed, an empty alias drops the path, and the SSL switch turns the scheme
        // to https.
        assertEquals("https://sync.example.org:8080/", activity.serverUrlField.getText().toString());
    }

    @Test
    public void rightPasswordCreatesTheAccountResetsItsContainersAndWelcomes() throws Exception {
        AuthenticatorActivity activity = open(false);
        login(activity, "test");

        // The account is named from the server's stub data, and the stored URL is built from the
        // trimmed host and the server's port.
        Account account = new Account("DemoDB - Anna Berger", TYPE);
        assertEquals("http://127.0.0.1:" + port + "/rdev/", accounts.getUserData(account, "server_url"));
        assertEquals(activity.serverUrlField.getText().toString(), accounts.getUserData(account, "server_url"));
        assertEquals("xSync", accounts.getUserData(account, "account_creator"));
        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
        // The progress dialog is dropped once login completes.
        assertNull(activity.progressDialog);
        // TaskRunner kind 8 resets the containers; DispatchRunnable kind 9 asks for the first syncs.
        JSONObject devices = server.data().getJSONObject("devices");
        String device = accounts.getUserData(account, "device_id");
        // Both follow-ups finish asynchronously, so waitFor polls until the server records one
        // reset for this device and one sync has been requested.
        waitFor(() -> devices.optJSONObject(device) != null && devices.optJSONObject(device).optInt("resets") == 1);
        waitFor(() -> ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY, true).syncRequests == 1);

        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome DemoDB - Anna Berger to the xSync companion.", shadowOf(welcome).getTitle().toString());
        // Confirming the welcome dialog finishes the activity.
        welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordLeavesNoAccountAndKeepsTheScreen() {
        AuthenticatorActivity activity = open(false);
        login(activity, "wrong");

        // A failed login creates no account, removes the progress dialog, keeps the screen open
        // and explains in a toast.
        assertEquals(0, accounts.getAccountsByType(TYPE).length);
        assertNull(activity.progressDialog);
        assertFalse(activity.isFinishing());
        assertEquals("The account could not be created: login failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithNoServerSaysWhyAndStartsNothing() {
        AuthenticatorActivity activity = open(false);
        // Clicking with empty fields fails validation before any task or dialog is created; the
        // toast names the missing server name.
        activity.loginButton.performClick();

        assertEquals("Cannot authenticate: the server URL is invalid.\nThe server name is missing.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.loginTask);
        assertNull(activity.progressDialog);
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheLogin() {
        List<Runnable> background = new ArrayList<Runnable>();
        // Async work is collected instead of run, so the login stays pending while its progress
        // dialog shows.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AuthenticatorActivity activity = open(false);
        login(activity, "test");
        LoginTask task = activity.loginTask;
        assertTrue(activity.progressDialog.isShowing());

        // Cancelling the dialog cancels the pending task and clears both the task and the dialog.
        activity.progressDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(task.isCancelled());
        assertNull(activity.loginTask);
        assertNull(activity.progressDialog);
    }

    @Test
    public void confirmCredentialsAnswersTrueAndFinishes() {
        AuthenticatorActivity activity = open(true);
        login(activity, "test");

        // In confirm mode a right password returns booleanResult true and finishes without adding
        // an account.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("booleanResult", false));
        assertTrue(activity.isFinishing());
        assertEquals(0, accounts.getAccountsByType(TYPE).length);
    }

    @Test
    public void refusedPermissionsOfferOkAndTheAppSettings() {
        AuthenticatorActivity activity = open(false);
        // Opening the screen requests permissions with the activity's own request code.
        assertEquals(AuthenticatorActivity.REQUEST_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);

        // -1 is PERMISSION_DENIED; the refusal brings up a Permissions dialog with an OK button.
        activity.onRequestPermissionsResult(AuthenticatorActivity.REQUEST_PERMISSIONS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button opens the app details settings page for this package.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void accountPreferencesOpen() {
        // The account preferences screen starts without finishing.
        assertFalse(Robolectric.buildActivity(AccountPreferences.class).setup().get().isFinishing());
    }
}
