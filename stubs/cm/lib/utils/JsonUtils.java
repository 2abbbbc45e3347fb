// Stand-in for cm.lib's JSON utilities; the factories serve JSON parsing, which is not here.
package cm.lib.utils;

import cm.lib.core.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void registerFactory(Factory factory) { }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
