/*
 * Subscribes once to the mediation manager and turns each ad callback into a tracking event.
 * Clicks, closes, completions, impressions and rewards all go through trackAdEvent, which builds a
 * map of ad fields and hands it to AdEventUploader. Rewarded-video impressions also pass through
 * recordFirstReward, which logs and reports only the first one, using a persisted flag so the
 * record survives restarts.
 */
package cm.logic.utils;

import android.text.TextUtils;

import cm.lib.utils.AppUtils;
import cm.lib.utils.FlagUtils;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.LogUtils;
import cm.logic.AppContext;
import cm.logic.component.sealed.api.ISealed;
import cm.logic.component.tracking.AdEventUploader;
import cm.mediation.china.core.mediation.im.SimpleMediationListener;
import cm.mediation.china.core.mediation.in.MediationAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdTracker {

    /**
     * Guards init so repeated calls never register a second listener.
     */
    private static boolean initialized = false;
    /**
     * In-memory copy of the persisted flag, loaded in init; recordFirstReward checks this copy,
     * not the stored value.
     */
    private static boolean firstRewardRecorded = false;

    public static void init() {
        if (initialized) return;
        initialized = true;
        firstRewardRecorded = FlagUtils.getFlag("is_first_reward_record");
        InstanceHelper.getMediationManager().addListener(new SimpleMediationListener() {
            @Override
            public void onAdClicked(MediationAd ad) {
                trackAdEvent(ad, "clicked");
            }

            @Override
            public void onAdClosed(MediationAd ad) {
                trackAdEvent(ad, "close");
            }

            @Override
            public void onAdComplete(MediationAd ad) {
                trackAdEvent(ad, "complete");
            }

            @Override
            public void onAdImpression(MediationAd ad) {
                // Only rewarded_video impressions trigger the first-reward record; onAdReward
                // callbacks do not.
                ImpressionRecorder.record(ad);
                trackAdEvent(ad, "impression");
                if (TextUtils.equals(ad.getType(), "rewarded_video")) {
                    recordFirstReward(ad);
                }
            }

            @Override
            public void onAdReward(MediationAd ad) {
                trackAdEvent(ad, "reward");
            }
        });
    }

    private static void recordFirstReward(MediationAd ad) {
        if (firstRewardRecorded) return;
        // Both the field and the stored flag are set before anything is logged, so a later
        // exception still prevents a second report.
        firstRewardRecorded = true;
        FlagUtils.setFlag("is_first_reward_record", true);
        JSONObject jo = new JSONObject();
        JsonUtils.put(jo, "key", ad.getKey());
        if (ad.getPoint() != null) {
            // The point is written as "(x,layer)", e.g. x 3 and layer 1 give "(3,1)".
            JsonUtils.put(jo, "point", "(" + ad.getPoint().getX() + "," + ad.getPoint().getLayer() + ")");
        }
        JsonUtils.put(jo, "ad_id", ad.getAdId());
        if (ad.getPlatformInfo() != null) {
            JsonUtils.put(jo, "platform", ad.getPlatformInfo().getPlatform());
        }
        LogUtils.log("ads", "rewarded", jo);

        // Passes the fixed arguments 0 and 8 together with the ad id and eCPM to ISealed.
        InstanceHelper.get(ISealed.class).reportAd(0, 8, ad.getAdId(), ad.getEcpm());
    }

    private static void trackAdEvent(MediationAd ad, String adAction) {
        // Ads without platform info are still tracked; only a platform whose isReportEnabled is
        // false suppresses the event.
        if (ad.getPlatformInfo() != null && !ad.getPlatformInfo().isReportEnabled()) {
            return;
        }

        // Layer, x, time and app version are turned into strings by concatenating an empty string;
        // the ad's point fields appear only when the point is non-null.
        Map event = new HashMap<>();
        event.put("ad_key", ad.getKey());
        event.put("ad_id", ad.getAdId());
        event.put("ad_action", adAction);
        event.put("ad_type", ad.getType());
        if (ad.getPoint() != null) {
            event.put("ad_layer", ad.getPoint().getLayer() + "");
            event.put("ad_x", ad.getPoint().getX() + "");
        }
        event.put("ad_ecpm", ad.getEcpm());
        event.put("time", System.currentTimeMillis() + "");
        event.put("app_version", AppUtils.getAppVersion(AppContext.getContext()) + "");

        InstanceHelper.get(AdEventUploader.class).upload(event);
    }
}
