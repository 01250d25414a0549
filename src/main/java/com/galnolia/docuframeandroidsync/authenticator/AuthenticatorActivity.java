/*
 * Collects server and login details for a new sync account and creates it through AccountManager.
 * onCreate wires up the form, pre-fills test values in debuggable builds and requests contact and
 * calendar permissions. Any edit to a server field or the SSL switch runs updateServerUrl, which
 * stores the parts in fields and shows the combined URL. handleLogin reads the credentials, shows
 * the progress dialog built by onCreateDialog and starts a LoginTask. finishLogin adds the
 * account, stores the server settings as user data and turns on automatic sync. It relies on
 * fields that updateServerUrl and handleLogin set first.
 */
package com.galnolia.docuframeandroidsync.authenticator;

import app.alert.AlertParams;

import app.authenticator.listeners.CancelHandler;
import app.authenticator.listeners.ClickHandler;
import app.authenticator.listeners.DismissClickListener;
import app.authenticator.listeners.LoginTask;

import app.compat.PermissionCompat;

import app.dialog.DialogBuilder;

import ralnevan.sync.plugin.ExitOnClickListener;
import app.permissions.SettingsClickListener;

import app.runner.SyncHelper;
import app.runner.TaskRunner;

import com.galnolia.docuframeandroidsync.R;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.util.Random;

/**
 *	Activity to select account and password.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener, TextWatcher {

	private static final String TAG = "AuthenticatorActivity";

	public LoginTask loginTask = null;
	public ProgressDialog progressDialog = null;
	public AccountManager accountManager;
	public Boolean confirmCredentials = false;
	public boolean requestNewAccount = false;

	/** The Intent flag to confirm credentials. */
	public static final String CONFIRM_CREDENTIALS = "confirmCredentials";
	/** The Intent extra to store username. */
	public static final String PARAM_USERNAME = "username";
	/** The account type. */
	public static final String ACCOUNT_TYPE = "com.galnolia.docuframeandroidsync";

	/**
	 * Passed to requestPermissions in onCreate; onRequestPermissionsResult acts only on this code.
	 */
	public static final int REQUEST_PERMISSIONS = 2;

	public EditText serverNameField;
	public EditText serverPortField;
	public EditText dbAliasField;
	public EditText usernameField;
	public EditText passwordField;
	public EditText serverUrlField;
	public Button loginButton;
	public Switch sslSwitch;

	/**
	 * useSsl, serverName, serverPort and dbAlias are set by updateServerUrl, while username and
	 * password are set by handleLogin; finishLogin reads all of them, and useSsl stays null until
	 * updateServerUrl has run.
	 */
	public Boolean useSsl;
	public String serverName;
	public String serverPort;
	public String dbAlias;
	public String accountName;
	public String username;
	public String password;

	@Override
	public void onCreate(Bundle icicle) {

		Log.i(TAG, "onCreate(" + icicle + ")");
		super.onCreate(icicle);
		try
		{
			accountManager = AccountManager.get(this);
			Log.i(TAG, "loading data from Intent");
			final Intent intent = getIntent();

			requestNewAccount = true;
			confirmCredentials = intent.getBooleanExtra(CONFIRM_CREDENTIALS, false);
			Log.i(TAG, "    request new: " + requestNewAccount);
			// Window features must be requested before setContentView, and the left icon can only
			// be set once the content view exists.
			requestWindowFeature(Window.FEATURE_LEFT_ICON);

			setContentView(R.layout.activity_login);

			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);

			serverUrlField = (EditText) findViewById(R.id.url);


			usernameField = (EditText) findViewById(R.id.username);
			passwordField = (EditText) findViewById(R.id.password);
			loginButton = (Button) findViewById(R.id.login_button);

			sslSwitch = (Switch) findViewById(R.id.ssl_switch);
			sslSwitch.setOnClickListener(this);

			// Each server field gets this activity as its TextWatcher, so every edit ends in
			// afterTextChanged and a rebuilt URL.
			serverNameField = (EditText) findViewById(R.id.serverName);
			serverNameField.addTextChangedListener(this);

			serverPortField = (EditText) findViewById(R.id.serverPort);
			serverPortField.addTextChangedListener(this);

			dbAliasField = (EditText) findViewById(R.id.dbAlias);
			dbAliasField.addTextChangedListener(this);

			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			{
				sslSwitch.setChecked(false);
				serverNameField.setText("");
				serverPortField.setText("8080");
				dbAliasField.setText("rdev");

				// nextInt may be any int; abs and modulo 4 give 0 to 3 (Integer.MIN_VALUE stays
				// negative under abs but is a multiple of 4, so it gives 0), so the suffix is 1 to
				// 4, e.g. TestUser_0003.
				usernameField.setText(
						"TestUser_000" +
								Integer.toString(
										1 + Math.abs(new Random(System.currentTimeMillis()).nextInt()) % 4
								)
				);
				passwordField.setText("test");

				updateServerUrl();
			}

			// Login clicks go to ClickHandler, not to onClick, which serves only the SSL switch.
			loginButton.setOnClickListener(new ClickHandler(0, this));

			String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ?
					new String[]{
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.WRITE_CONTACTS,
							Manifest.permission.READ_CALENDAR,
							Manifest.permission.WRITE_CALENDAR
					}
					: new String[] {
					Manifest.permission.READ_CONTACTS,
					Manifest.permission.WRITE_CONTACTS,
					Manifest.permission.READ_CALENDAR,
					Manifest.permission.WRITE_CALENDAR
			};
			// The loop stops at the first permission not granted; the whole list, including any
			// already granted, is then requested at once and answered in
			// onRequestPermissionsResult.
			boolean allPermissionsGranted = true;
			for(String perm: permissions)
			{
				if (PermissionCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED)
				{
					allPermissionsGranted = false;
					break;
				}
			}

			if (!allPermissionsGranted)
			{
				requestPermissions(permissions, REQUEST_PERMISSIONS);
			}

		} catch (Exception e)
		{
			e.toString();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Other request codes are ignored beyond the super call.
		switch (requestCode) {
			case REQUEST_PERMISSIONS: {
				boolean permissionsGranted = true;
				// If request is cancelled, the result arrays are empty.
				for(int i = 0; i < permissions.length; i++)
				{
					// One denied entry clears the flag; on a cancelled request the loop does not
					// run and the flag stays true.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED)
						permissionsGranted = false;
				}

				if (permissions.length > 0 && !permissionsGranted) {
					// At least one permission was denied: explain and offer the settings.
					String sMsg = getString(R.string.permission_failure_message_DangerousPermissions);
					sMsg += getString(R.string.permission_failure_message_SettingsDetails);

					DialogBuilder alert = new DialogBuilder(this);
					// The params are cast to AlertParams so title, message and both buttons can be
					// set before create(): OK gets ExitOnClickListener and Settings a
					// SettingsClickListener bound to this activity.
					AlertParams params = (AlertParams) alert.params;
					params.title = getString(R.string.title_PermissionsDialog);
					params.message = sMsg;
					params.positiveButtonText = getString(R.string.button_OK);
					params.positiveButtonListener = new ExitOnClickListener();
					params.negativeButtonText = getString(R.string.button_Settings);
					params.negativeButtonListener = new SettingsClickListener(this);
					alert.create().show();

				}
				return;
			}
		}
	}


	@Override
	public final Dialog onCreateDialog(int id, Bundle args) {
		// id and args are ignored, so any dialog id gets the same indeterminate, cancelable
		// progress dialog, whose cancel goes to CancelHandler with code 0.
		ProgressDialog p = new ProgressDialog(this);
		p.setMessage(getText(R.string.ui_activity_authenticating));
		p.setIndeterminate(true);
		p.setCancelable(true);
		p.setOnCancelListener(new CancelHandler(0, this));
		progressDialog = p;
		return progressDialog;
	}

	public void handleLogin(final View view) {
		accountName = null;
		username = usernameField.getText().toString();
		// The typed password is passed through SyncHelper.md5Hex, and that result is what
		// finishLogin later gives to addAccountExplicitly.
		password = SyncHelper.md5Hex(passwordField.getText().toString());

		// Only the URL field's text is checked; the extra reason is added when serverName, last
		// set by updateServerUrl, is empty or still null.
		if (TextUtils.isEmpty(serverUrlField.getText().toString()))
		{
			String msg = getString(R.string.cannot_authenticate_invalid_url);
			if (TextUtils.isEmpty(serverName))
				msg += "\n" + getText(R.string.reason_invalid_server_name);

			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
		else
		{
			// username and password are already set by the time the progress dialog shows and the
			// task starts.
			showDialog(0);
			// Start authenticating...
			loginTask = new LoginTask(this);
			loginTask.execute();
		}
	}

	public final void finishLogin(String newAccountName) {
		Log.i(TAG, "finishLogin()");
		AccountManager accountManager = this.accountManager;
		String deviceId = SyncHelper.getDeviceId(this);

		// useSsl must be non-null here, because toString and booleanValue are called on it below.
		Boolean useSsl = this.useSsl;
		String serverName = this.serverName;
		String serverPort = this.serverPort;
		String dbAlias = this.dbAlias;
		String username = this.username;
		String password = this.password;

		final Account account = new Account(newAccountName, ACCOUNT_TYPE);
		Bundle userdata = new Bundle();
		userdata.putString(PARAM_USERNAME, username);
		// addAccountExplicitly returns false if the account cannot be added, for example when this
		// name and type already exist; then nothing below runs, so no result is set and no dialog
		// appears.
		boolean created = accountManager.addAccountExplicitly(account, password, userdata);
		if (created) {
			accountManager.setUserData(account, "account_creator" , "xSync");
			accountManager.setUserData(account, "device_id" , deviceId);
			accountManager.setUserData(account, "use_ssl" , useSsl.toString());
			accountManager.setUserData(account, "server_name" , serverName);
			accountManager.setUserData(account, "server_port" , serverPort);
			accountManager.setUserData(account, "db_alias" , dbAlias);

			accountManager.setUserData(account, PARAM_USERNAME , username);

			// Uses the same rules as updateServerUrl: the scheme comes from useSsl, then the
			// trimmed server name. A colon and port are added only for a non-blank port, a slash
			// and alias only for a non-blank alias, and then a closing slash.
			String serverContextRoot = (useSsl.booleanValue() ? "https" : "http") +
					"://" + serverName.trim() +
					(TextUtils.isEmpty(serverPort.trim()) ? "" : ":" + serverPort.trim()) +
					(TextUtils.isEmpty(dbAlias.trim()) ? "" : "/" + dbAlias.trim()) +
					"/";
			accountManager.setUserData(account, "server_url" , serverContextRoot);

			// Automatic sync is turned on for four authorities: two of the app's own plus the
			// contacts and calendar providers.
			ContentResolver.setSyncAutomatically(account, "com.galnolia.docuframeandroidsync.realtime", true);
			ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
			ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);
			ContentResolver.setSyncAutomatically(account, "com.galnolia.docuframeandroidsync.dynamic", true);

			// If the account cannot be found again by name, no TaskRunner starts and no result or
			// welcome dialog follows.
			Account refetchedAccount = SyncHelper.findAccount(this, newAccountName);
			if (refetchedAccount != null) {
				new Thread(new TaskRunner(this, refetchedAccount, 8, false)).start();
				final Intent intent = new Intent();
				intent.putExtra(AccountManager.KEY_ACCOUNT_NAME , accountName);
				intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE , ACCOUNT_TYPE);
				// The same extras go to the authenticator result and to setResult.
				setAccountAuthenticatorResult(intent.getExtras());
				setResult(RESULT_OK, intent);
				CharSequence alertMessage;
				alertMessage = SyncHelper.getStringResource(R.string.ui_message_welcome) + " " + accountName + " " +
						SyncHelper.getStringResource(R.string.ui_message_to_xSync_companion);
				// The positive button has an empty label, and cancelling uses CancelHandler code
				// 1, unlike code 0 for the progress dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(alertMessage)
						.setPositiveButton("", new DismissClickListener(this))
						.setOnCancelListener(new CancelHandler(1, this));
				Dialog alertDialog = builder.create();
				alertDialog.show();
			}
		}

	}



	/**
	 * Only afterTextChanged reacts, so the URL is rebuilt once per edit.
	 */
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		updateServerUrl();
	}

	/**
	 * Registered only on the SSL switch, so toggling it rebuilds the URL with the other scheme.
	 */
	@Override
	public void onClick(View v) {
		updateServerUrl();
	}

	/**
	 * The shown text is never empty, since the scheme, "://" and the closing slash are always
	 * present.
	 */
	public final void updateServerUrl() {

		useSsl = sslSwitch.isChecked();
		serverName = serverNameField.getText().toString();
		serverPort = serverPortField.getText().toString();
		dbAlias = dbAliasField.getText().toString();
		String serverContextRoot = "";

		{
			serverContextRoot = (useSsl.booleanValue() ? "https" : "http") +
					"://" + serverName.trim() +
					(TextUtils.isEmpty(serverPort.trim()) ? "" : ":" + serverPort.trim()) +
					(TextUtils.isEmpty(dbAlias.trim()) ? "" : "/" + dbAlias.trim()) +
					"/";
		}

		serverUrlField.setText(serverContextRoot);

	}

}
