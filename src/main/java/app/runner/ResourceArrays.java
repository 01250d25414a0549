package app.runner;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Resource helper for Base64-encoded string arrays.
 */
public abstract class  ResourceArrays {

    /*
     * Reads a set of string arrays from an application's package and
     * Base64-decodes every entry.
     *
     * If the first item of the array with the given id is a reference, each
     * item is taken as the resource ID of a string array. Otherwise the array
     * itself is read as one string array.
     *
     * @param resources The resources in which the arrays are defined.
     * @param id The resource ID of the array.
     * @return One list of decoded byte arrays per string array, or an empty
     * list if the id is 0 or the array is empty.
     */
    public static List  loadStringArrays(Resources resources, int id) {
        // Id 0 returns before obtainTypedArray, so no TypedArray needs recycling on this path.
        if (id == 0) {
            return Collections.emptyList();
        }
        final TypedArray ar = resources.obtainTypedArray(id);
        final List out;
        try {
            if (ar.length() == 0) {
                return Collections.emptyList();
            }
            final int nArraysIds= ar.length();
            // Only the first item's type chooses the mode. In nested mode, items without a
            // resource id (0) are skipped and produce no list.
            final boolean nested = ar.getType(0) == TypedValue.TYPE_REFERENCE;
            out = new ArrayList <List>();
            if (nested) {
                for (int i = 0; i < nArraysIds; i++) {
                    final int itemId = ar.getResourceId(i, 0);
                    if (itemId == 0) {
                        continue;
                    }
                    String[] svals = resources.getStringArray(itemId);
                    final List  slice = new ArrayList();
                    for (String ss : svals) {
                        slice.add(Base64.decode(ss, Base64.DEFAULT));
                    }
                    out.add(slice);
                }
            } else {
                // In flat mode, the same id is read again as a string array, and the result is a
                // one-element list.
                String[] svals = resources.getStringArray(id);
                final List  slice = new ArrayList();
                for (String ss : svals) {
                    slice.add(Base64.decode(ss, Base64.DEFAULT));
                }
                out.add(slice);
            }
        } finally {
            // Runs on every exit, including the early return for an empty array.
            ar.recycle();
        }
        return out;
    }

}
