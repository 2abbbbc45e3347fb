// Stand-in for cm.lib's launch counter.
package cm.lib.utils;

import android.content.Context;

public class LaunchUtils {
    public static void init(Context context) { PrefUtils.putInt("launch_count", getLaunchCount() + 1); }
    public static int getLaunchCount() { return PrefUtils.getInt("launch_count", 0); }
}
