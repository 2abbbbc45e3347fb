/*
 * On start, logs the launch count that LaunchUtils holds as app/launch; two starts in the test
 * give {"count":1}, then {"count":2}.
 */
package cm.logic.module.init;

import cm.lib.utils.JsonUtils;
import cm.lib.utils.LaunchUtils;
import cm.lib.utils.LogUtils;

import org.json.JSONObject;

public class LogicInitializer {

    public void start() {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "count", LaunchUtils.getLaunchCount());
        LogUtils.log("app", "launch", params);
    }
}
