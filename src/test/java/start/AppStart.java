/*
 * Runs the app's login flow once, as a manual check, with input taken from start.* system
 * properties. It starts a local sync server, registers contacts and calendar providers, and sets
 * the ANDROID_ID. It then fills in and submits AuthenticatorActivity, which it reaches through the
 * authenticator's addAccount intent. Afterwards it saves the screen, with any open alert dialog
 * drawn on top, to target/start.png. Finally it polls for the syncs the login requested and prints
 * the contacts and events they wrote.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.View.MeasureSpec;

import com.galnolia.docuframeandroidsync.authenticator.AuthenticationService;
import com.galnolia.docuframeandroidsync.authenticator.AuthenticatorActivity;

import host.ActivityDialogShadow;
import host.SyncManagerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import provider.CalendarStandIn;
import provider.ContactsStandIn;

import server.SyncServer;

/** The app from its login screen to its first syncs; the user's input comes in start.* properties. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityDialogShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * A missing property gives "", so start.port must be set to a number, because
     * Integer.parseInt("") throws.
     */
    static String in(String key) {
        return System.getProperty("start." + key, "");
    }

    @Test
    public void run() throws Exception {
        SyncServer server = new SyncServer(SyncServer.loadData(new File(System.getProperty("start.data", "stubs/server/data.json"))));
        server.start(Integer.parseInt(in("port")));
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Registering providers at these authorities routes the resolver's contacts and calendar
        // queries and inserts to them.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        // The host's part: the device's ANDROID_ID, the login task run at once.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "3f2a9c61d0b47e85");
        // AsyncTask work runs at once on the calling thread, so the login task finishes within
        // performClick and the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        String type = AuthenticatorActivity.ACCOUNT_TYPE;
        // addAccount is called with a null response and null options, and the Bundle it returns
        // carries the intent that opens the login screen under KEY_INTENT.
        Intent intent = Robolectric.setupService(AuthenticationService.class).authenticator
                .addAccount(null, type, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
        activity.serverNameField.setText(in("server"));
        activity.serverPortField.setText(in("port"));
        activity.dbAliasField.setText(in("alias"));
        activity.usernameField.setText(in("user"));
        activity.passwordField.setText(in("password"));
        activity.loginButton.performClick();
        // Idling the main looper runs what the login posted, such as result handling and any
        // dialog it shows.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("accounts: " + Arrays.toString(AccountManager.get(app).getAccountsByType(type)));
        // getLatestAlertDialog gives null when no dialog was ever shown, which is why the drawing
        // below checks for it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View screen = activity.getWindow().getDecorView();
        // GraphicsMode NATIVE makes draw produce real pixels. The bitmap takes the decor view's
        // laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            View window = dialog.getWindow().getDecorView();
            // The dialog is measured at exactly 90% of the screen width, and its height spec of 0
            // is UNSPECIFIED, so it takes the height it needs. For example, a 320 px screen gives
            // a 288 px wide dialog.
            window.measure(MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, MeasureSpec.EXACTLY), 0);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // A translucent black layer dims the screen beneath the dialog, as a shown dialog
            // would.
            canvas.drawColor(0x99000000);
            // Shifting by a twentieth of the width centres the 90% wide dialog: on a 320 px screen
            // that is a 16 px margin on each side. The dialog's top sits a third of the way down.
            canvas.translate(screen.getWidth() / 20f, screen.getHeight() / 3f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The login asks for the first syncs on a thread; Android's sync manager would run them.
        int ran = 0;
        // This runs at most 100 passes with a 100 ms sleep after each, about ten seconds, and
        // stops once two syncs have run in total.
        for (int i = 0; i < 100 && ran < 2; i++, Thread.sleep(100)) {
            ran += SyncManagerStandIn.runRequestedSyncs(app);
        }
        System.out.println("syncs run: " + ran);
        // Contact rows with no data1 show data2 and data3 instead, and each mimetype is cut after
        // its last slash, so "vnd.android.cursor.item/name" prints as "name".
        printDevice(resolver);
    }

    /** Prints the contacts and events on the device. */
    static void printDevice(ContentResolver resolver) {
        // A name row holds its parts in data2 and data3.
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[] {"raw_contact_id", "mimetype", "ifnull(data1, data2 || ' ' || data3)"}, null, null, "raw_contact_id")) {
            while (c.moveToNext()) if (!c.isNull(2)) System.out.println("contact " + c.getLong(0) + ": " + c.getString(1).replaceAll(".*/", "") + " " + c.getString(2));
        }
        // Events come sorted by dtstart, which is read as epoch milliseconds into a Date.
        try (Cursor c = resolver.query(CalendarContract.Events.CONTENT_URI,
                new String[] {"title", "dtstart", "eventLocation"}, null, null, "dtstart")) {
            while (c.moveToNext()) System.out.println("event: " + c.getString(0) + ", " + new Date(c.getLong(1)) + ", " + c.getString(2));
        }
    }
}
