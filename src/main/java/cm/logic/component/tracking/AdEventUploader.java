/*
 * Logs an ad event map as one JSON object under ads/event, with the map's keys kept as given.
 */
package cm.logic.component.tracking;

import cm.lib.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class AdEventUploader {

    public void upload(Map event) {
        LogUtils.log("ads", "event", new JSONObject(event));
    }
}
