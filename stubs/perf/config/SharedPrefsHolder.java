// Stand-in for the performance library's holder of its preferences, opened on first use.
package perf.config;

import android.content.SharedPreferences;

public final class SharedPrefsHolder {
    public SharedPreferences sharedPreferences;
}
