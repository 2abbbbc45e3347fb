// Stand-in for cm.lib's flags.
package cm.lib.utils;

public class FlagUtils {
    public static boolean getFlag(String key) { return PrefUtils.getBoolean(key, false); }
    public static void setFlag(String key, boolean value) { PrefUtils.putBoolean(key, value); }
}
