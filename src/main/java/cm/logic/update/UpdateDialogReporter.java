/*
 * Builds a JSON object holding the update dialog's action, type, current version and target
 * version, and logs it through LogUtils with the labels update and dialog.
 */
package cm.logic.update;

import cm.lib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialogReporter {

    /**
     * 汇报更新弹窗事件
     *
     * @param action 动作
     * @param type 类型
     * @param currentVersion 当前版本
     * @param updateVersion 更新版本
     */
    public static void reportUpdateDialog(String action, String type, String currentVersion, String updateVersion) {
        JSONObject params = new JSONObject();
        // A JSONException only prints a stack trace; the event is still logged with whatever keys
        // were already added.
        try {
            params.put("action", action);
            params.put("type", type);
            params.put("currentversion", currentVersion);
            params.put("updateversion", updateVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("update", "dialog", params);
    }
}
