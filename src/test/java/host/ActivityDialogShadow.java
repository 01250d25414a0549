/*
 * Replaces Activity.showDialog(id, args) under Robolectric. It calls the activity's own
 * onCreateDialog(id, args) by reflection and shows the dialog it returns, or answers false when
 * that is null.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Creates a managed dialog through onCreateDialog(id, args) as Android does; Robolectric's
 * activity calls only onCreateDialog(id).
 */
@Implements(Activity.class)
public class ActivityDialogShadow extends ShadowActivity {
    @RealObject Activity activity;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        // Reflection reaches the protected method as overridden by the activity under test.
        Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
        if (dialog == null) return false;
        dialog.show();
        return true;
    }
}
