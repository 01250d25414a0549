/*
 * Checks a permission against this process's own pid and uid, returning the context's grant
 * result.
 */
package app.compat;

import android.content.Context;
import android.os.Process;

/**
 * Permission check of the calling process.
 */
public final class PermissionCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
