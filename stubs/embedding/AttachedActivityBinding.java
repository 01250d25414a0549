// Stand-in for the Flutter engine's binding of a plug-in to the activity it is attached to.
package embedding;

import android.app.Activity;

import lifecycle.ActivityBinding;

public class AttachedActivityBinding implements ActivityBinding {
    public final Activity activity;

    public AttachedActivityBinding(Activity activity) {
        this.activity = activity;
    }
}
