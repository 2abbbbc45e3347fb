/*
 * Reports retention once. On any launch after the first, unless the flag is already set, a task on
 * the library's TaskExecutor requests the retention URL with 20-second timeouts. The flag is set
 * only after an HTTP 200, so a failed or refused request is tried again on a later launch.
 */
package cm.logic.component.rtt;

import android.app.Application;

import cm.lib.LibContext;
import cm.lib.core.service.TaskExecutor;
import cm.lib.utils.FlagUtils;
import cm.lib.utils.LaunchUtils;
import cm.logic.utils.ApiConfig;

import java.net.HttpURLConnection;
import java.net.URL;

public class RTTAdTool {

    private static final String FLAG_RETENTION_REPORTED = "is_retention_reported";

    public void init(Application application) {
        // A launch count of 0 or 1 returns at once; for example, a count of 2 with the flag unset
        // goes on to the request.
        if (LaunchUtils.getLaunchCount() <= 1 || FlagUtils.getFlag(FLAG_RETENTION_REPORTED)) {
            return;
        }
        String url = ApiConfig.getRetentionUrl();
        LibContext.getFactory().createInstance(TaskExecutor.class).execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20 * 1000);
                connection.setReadTimeout(20 * 1000);
                // Reading the response code is what sends the request; any code other than 200
                // leaves the flag false.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    FlagUtils.setFlag(FLAG_RETENTION_REPORTED, true);
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
