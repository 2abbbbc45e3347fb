// Stand-in for cm.lib's log: android.util.Log when local, a JSON POST to the log URL when uploading.
package cm.lib.utils;

import android.content.Context;
import android.util.Log;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public class LogUtils {
    private static boolean upload, local;
    private static String logUrl;

    public static void init(Context context, boolean uploadOn, boolean localOn, String logServerUrl, String crashUrl, Object extra) {
        upload = uploadOn;
        local = localOn;
        logUrl = logServerUrl;
    }

    public static void setLocalLogEnabled(boolean enable) { local = enable; }

    public static void log(String category, String action, JSONObject params) {
        if (local) {
            Log.i("LogUtils", category + "/" + action + " " + params);
        }
        if (upload) {
            JSONObject entry = new JSONObject();
            JsonUtils.put(entry, "category", category);
            JsonUtils.put(entry, "action", action);
            JsonUtils.put(entry, "params", params);
            String url = logUrl;
            new Thread(() -> post(url, entry.toString())).start();
        }
    }

    private static void post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Log.w("LogUtils", "upload failed: " + e);
        }
    }
}
