package surface;

import android.accounts.Account;
import android.content.Context;

import app.inapp.NetworkUtilities;

import camera.SurfaceRequestData;
import camera.TransformationInfo;

import holders.SharedHolder;

import processing.SurfaceTextureController;

/**
 * Plays several roles chosen by a kind number: kind 8 resets the sync containers of a new
 * account when run, kind 18 is the transformation listener of a GL processor's input surface;
 * the String constructor makes a to-string helper whose values are linked holders.
 */
public final class SurfaceFrameListener implements Runnable, SurfaceRequestData.TransformationListener {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final String className;
    public final SharedHolder head;
    public SharedHolder tail;

    public SurfaceFrameListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.className = null;
        this.head = null;
    }

    public SurfaceFrameListener(String className) {
        this.kind = -1;
        this.target = null;
        this.argument = null;
        this.className = className;
        this.head = new SharedHolder(4, false);
        this.tail = this.head;
    }

    @Override
    public void run() {
        if (kind == 8) {
            NetworkUtilities.resetSyncContainers(((Context) target).getApplicationContext(), (Account) argument);
        }
    }

    @Override
    public void onTransformationInfoUpdate(TransformationInfo info) {
        // Kind 18 runs on the GL thread: the renderer draws the input surface with its new transformation.
        ((SurfaceTextureController) target).renderer.setInputTransformation(info);
    }

    @Override
    public String toString() {
        if (className == null) {
            return super.toString();
        }
        // Prints the class name and the values in the order they were added: Name{a, b}.
        StringBuilder builder = new StringBuilder(className).append('{');
        String separator = "";
        for (SharedHolder holder = head.next; holder != null; holder = holder.next) {
            builder.append(separator).append(holder.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
