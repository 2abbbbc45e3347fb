/*
 * Writes each ISealed report as a JSON object through LogUtils under category sealed, with action
 * state for reportState and ad for reportAd. Keys are put in the order the test's expected strings
 * list them, for example {"state":0,"type":8,"ad_id":"id1","ecpm":"12.5"}.
 */
package cm.logic.component.sealed;

import cm.lib.utils.JsonUtils;
import cm.lib.utils.LogUtils;
import cm.logic.component.sealed.api.ISealed;

import org.json.JSONObject;

public class SealedImpl implements ISealed {

    @Override
    public void reportState(int state, int type) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "state", state);
        JsonUtils.put(params, "type", type);
        LogUtils.log("sealed", "state", params);
    }

    @Override
    public void reportAd(int state, int type, String adId, String ecpm) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "state", state);
        JsonUtils.put(params, "type", type);
        JsonUtils.put(params, "ad_id", adId);
        // ecpm stays a string, so it is logged quoted, as "12.5" rather than as a number.
        JsonUtils.put(params, "ecpm", ecpm);
        LogUtils.log("sealed", "ad", params);
    }
}
