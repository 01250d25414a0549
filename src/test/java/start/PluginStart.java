package start;

import android.app.Activity;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;

import channel.ChannelCall;

import embedding.AttachedActivityBinding;

import engine.EngineBinding;

import host.SyncManagerStandIn;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import provider.CalendarStandIn;
import provider.ContactsStandIn;

import ralnevan.sync.plugin.RalnevanSyncPlugin;

import reply.ChannelReply;

import server.SyncServer;

/**
 * The plug-in on the engine stand-in, with the server stand-in on start.port; start.calls: [[method, arguments], ...].
 * After each call it does the host's part, as AppStart does; at the end it prints the contacts and events on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStart {
    @Test
    public void run() throws Exception {
        SyncServer server = new SyncServer(SyncServer.loadData(new File(System.getProperty("start.data", "stubs/server/data.json"))));
        int port = server.start(Integer.parseInt(System.getProperty("start.port", "8080")));
        System.out.println("server stand-in on 127.0.0.1:" + port);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        // Every device has an ANDROID_ID; Robolectric's has none.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c61d0b47e85");
        EngineBinding engine = new EngineBinding();
        RalnevanSyncPlugin plugin = new RalnevanSyncPlugin();
        plugin.onAttachedToEngine(engine);
        plugin.onAttachedToActivity(new AttachedActivityBinding(activity));

        JSONArray calls = new JSONArray(System.getProperty("start.calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONArray call = calls.getJSONArray(i);
            Object arguments = call.isNull(1) ? null : call.get(1);
            System.out.println("> " + call.getString(0) + " " + arguments);
            Set<Thread> running = Thread.getAllStackTraces().keySet();
            ChannelReply reply = engine.messenger.send("docuframeandroidsync", new ChannelCall(call.getString(0), arguments));
            if (!reply.implemented) {
                System.out.println("< not implemented");
            } else if (reply.errorCode != null) {
                System.out.println("< error " + reply.errorCode + ": " + reply.errorMessage);
            } else {
                System.out.println("< " + reply.result);
            }
            // The host's part: the threads the call started end, then Android's sync manager runs the syncs it
            // requested (a sync may start threads and request syncs too).
            for (int ran = -1; ran != 0; ) {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!running.contains(thread) && !thread.isDaemon()) thread.join(120000);
                }
                ran = SyncManagerStandIn.runRequestedSyncs(activity);
                if (ran > 0) System.out.println("syncs run: " + ran);
            }
        }
        AppStart.printDevice(activity.getContentResolver());
    }
}
