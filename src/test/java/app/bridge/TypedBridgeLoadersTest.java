/*
 * Exercises several kinds of TypedBridge. It checks a LinkedHashMap target kept in access order,
 * loaders built for URLs, assets and content URIs, a URI fetcher, group counting, digest updates,
 * a profile-installer diagnostic log and a fragment description. It also sends a
 * ProfileInstallReceiver broadcast and checks its result code.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import androidx.profileinstaller.ProfileInstallReceiver;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import loaders.AssetLoader;
import loaders.ModelCache;
import loaders.UriLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import streams.StreamLoader;
import ui.HostFragment;

@RunWith(RobolectricTestRunner.class)
public class TypedBridgeLoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void targetsLoadersFetchersAndGroups() throws Exception {
        // Kind 20's target is an access-ordered map, so reading a moves it after b.
        LinkedHashMap recent = (LinkedHashMap) new TypedBridge(20).target;
        recent.put("a", 1);
        recent.put("b", 2);
        recent.get("a");
        assertEquals(List.of("b", "a"), List.copyOf(recent.keySet()));
        TypedBridge urls = new TypedBridge(18);
        // Kind 18 builds a StreamLoader whose source is backed by a ModelCache with max size 500.
        assertEquals(500L, ((ModelCache) ((StreamLoader) urls.build(null)).source.target).maxSize);
        TypedBridge assets = new TypedBridge(15, app.getAssets());
        // Kind 15 with an AssetManager builds an AssetLoader whose factory is the bridge itself;
        // kind 17 with a ContentResolver does the same for UriLoader.
        assertSame(assets, ((AssetLoader) assets.build(null)).factory);
        TypedBridge uris = new TypedBridge(17, app.getContentResolver());
        assertSame(uris, ((UriLoader) uris.build(null)).factory);
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] {7});
        // The fetcher opens the file URI through the resolver, so the first byte read is the 7
        // written above.
        assertEquals(7, uris.buildUriFetcher(Uri.fromFile(file)).loadData().read());
        assertEquals(2, TypedBridge.countGroups(7, 3));
    }

    @Test
    public void updateDigestsBytesThenEachLong() throws Exception {
        MessageDigest viaKey = MessageDigest.getInstance("SHA-256");
        TypedBridge key = new TypedBridge(21);
        key.update(new byte[] {9}, 258L, viaKey);
        key.update(new byte[] {8}, 1L, viaKey);
        MessageDigest direct = MessageDigest.getInstance("SHA-256");
        // Each update digests the bytes and then the long as eight big-endian bytes, so 258
        // becomes 0,0,0,0,0,0,1,2 and 1 becomes seven zeros and a 1.
        direct.update(new byte[] {9, 0, 0, 0, 0, 0, 0, 1, 2, 8, 0, 0, 0, 0, 0, 0, 0, 1});
        assertArrayEquals(direct.digest(), viaKey.digest());
    }

    @Test
    public void profileInstallerResultsAndFragmentText() {
        // The receiver is registered for the install action, and the ordered broadcast's final
        // receiver reads the result code it set.
        app.registerReceiver(new ProfileInstallReceiver(), new IntentFilter("install"), Context.RECEIVER_EXPORTED);
        int[] code = {-1};
        app.sendOrderedBroadcast(new Intent("install"), null, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { code[0] = getResultCode(); }
        }, null, 0, null, null);
        // Idling the main looper delivers the ordered broadcast before the code is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, code[0]);
        new TypedBridge(0, null).onDiagnostic();
        // The diagnostic message is expected as the second entry logged under the ProfileInstaller
        // tag.
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", ShadowLog.getLogsForTag("ProfileInstaller").get(1).msg);
        HostFragment fragment = new HostFragment();
        // Kind 24 prints the default class@hash form followed by the fragment's own string in
        // braces.
        assertTrue(new TypedBridge(24, fragment).toString().matches("app\\.bridge\\.TypedBridge@\\w+\\{fragment=" + fragment + "\\}"));
    }
}
