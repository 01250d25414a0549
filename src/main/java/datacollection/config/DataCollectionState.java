/*
 * Holds whether data collection is on for one persistence key and announces changes. The
 * constructor reads a stored value from device-protected SharedPreferences, falling back first to
 * a manifest meta-data flag and then to true. setEnabled changes the in-memory value and publishes
 * a DataCollectionChange only when the value actually differs.
 */
package datacollection.config;

import collection.DataCollectionChange;
import events.EventMessage;
import pubsub.Publisher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public final class DataCollectionState {
   public final Context context;
   public boolean enabled;
   public final Publisher publisher;
   public final SharedPreferences prefs;

   public DataCollectionState(Context context, String persistenceKey, Publisher publisher) {
      // Device-protected storage keeps these preferences readable before the user first unlocks
      // the device.
      context = context.createDeviceProtectedStorageContext();
      this.context = context;
      this.prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
      this.publisher = publisher;
      boolean enabled;
      if(this.prefs.contains("firebase_data_collection_default_enabled")) {
         // The default of true here never applies, because contains was checked just before.
         enabled = this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
      } else {
         enabled = this.readManifestDefault();
      }

      this.enabled = enabled;
   }

   public final boolean readManifestDefault() {
      Context appContext = this.context;
      try {
         PackageManager packageManager = appContext.getPackageManager();
         if(packageManager != null) {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null) {
               BaseBundle metaData = applicationInfo.metaData;
               if(metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                  return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
               }
            }
         }
      } catch (PackageManager.NameNotFoundException e) {
         // Falls back to enabled.
      }

      return true;
   }

   public final synchronized void setEnabled(boolean enabled) {
      // Equal values return without publishing, so repeated calls produce one event per real
      // change.
      if(this.enabled != enabled) {
         this.enabled = enabled;
         this.publisher.publish(new EventMessage(new DataCollectionChange(enabled)));
      }

   }
}
