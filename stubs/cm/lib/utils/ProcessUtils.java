// Stand-in for cm.lib's process check: the main process is named after the package.
package cm.lib.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
