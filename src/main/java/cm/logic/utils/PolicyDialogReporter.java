/*
 * Logs privacy policy dialog events through LogUtils with the label policy_dialog: a show event
 * with no parameters and a click event carrying the result.
 */
package cm.logic.utils;

import cm.lib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyDialogReporter {

    /**
     * 显示隐私协议弹窗时汇报
     */
    public static void showPolicyDialog() {
        LogUtils.log("policy_dialog", "show", null);
    }

    /**
     * 隐私协议弹窗点击时汇报
     *
     * @param action 点击结果
     */
    public static void clickPolicyDialog(String action) {
        JSONObject params = new JSONObject();
        try {
            // A JSONException is only printed, and the click is still logged, possibly without the
            // result key.
            params.put("result", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("policy_dialog", "click", params);
    }
}
