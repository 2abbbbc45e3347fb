// Stand-in for cm.lib's activity tracker; what it tracks is read by no code here.
package cm.lib.utils;

import android.app.Application;

public class ActivityTracker {
    public static void init(Application application) { }
}
