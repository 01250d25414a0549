/*
 * Checks how DataCollectionState picks its starting enabled flag and when it publishes. With
 * nothing set the flag is true, manifest metadata under KEY overrides that, and a value in the
 * device-protected preferences file named after the state's name overrides the manifest. The
 * second test subscribes to a Publisher and shows that a change is delivered only when the flag
 * really changes.
 */
package datacollection.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import collection.DataCollectionChange;
import pubsub.Publisher;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionStateDefaultTest {
    private static final String KEY = "firebase_data_collection_default_enabled";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultComesFromPreferencesElseManifestElseTrue() {
        assertTrue(new DataCollectionState(app, "a", new Publisher()).enabled);
        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionState(app, "a", new Publisher()).enabled);
        // The file name ends in a, the name given to the constructor, so only that state reads
        // this value.
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:a", 0)
                .edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionState(app, "a", new Publisher()).enabled);
    }

    @Test
    public void setEnabledPublishesOnlyAChange() {
        Publisher publisher = new Publisher();
        List<Boolean> seen = new ArrayList<>();
        // Runnable::run delivers each event on the calling thread, so seen is filled before the
        // assertion.
        publisher.subscribe(event -> seen.add(((DataCollectionChange) event.payload).enabled), Runnable::run);
        DataCollectionState state = new DataCollectionState(app, "b", publisher);
        state.setEnabled(true);
        state.setEnabled(false);
        state.setEnabled(false);
        // Starting from true, setEnabled(true) publishes nothing, the first false publishes once,
        // and the repeated false publishes nothing.
        assertEquals(Collections.singletonList(false), seen);
    }
}
