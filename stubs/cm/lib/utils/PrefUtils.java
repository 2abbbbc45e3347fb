// Stand-in for cm.lib's preferences.
package cm.lib.utils;

import android.content.SharedPreferences;
import cm.lib.LibContext;

public class PrefUtils {
    private static SharedPreferences prefs() { return LibContext.getApplication().getSharedPreferences("cm_lib", 0); }

    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    public static int getInt(String key, int def) { return prefs().getInt(key, def); }
    public static void putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }
}
