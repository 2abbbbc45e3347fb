/*
 * Counts impressions per ad type in preferences, under impression_count_ followed by the type. A
 * first banner impression stores 1 under impression_count_banner, and the next one stores 2.
 */
package cm.logic.utils;

import cm.lib.utils.PrefUtils;
import cm.mediation.china.core.mediation.in.MediationAd;

public class ImpressionRecorder {

    public static void record(MediationAd ad) {
        String key = "impression_count_" + ad.getType();
        PrefUtils.putInt(key, PrefUtils.getInt(key, 0) + 1);
    }
}
