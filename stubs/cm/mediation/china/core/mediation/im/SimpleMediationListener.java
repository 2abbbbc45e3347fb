// Stand-in for the ad SDK's event listener.
package cm.mediation.china.core.mediation.im;

import cm.mediation.china.core.mediation.in.MediationAd;

public class SimpleMediationListener {
    public void onAdClicked(MediationAd ad) { }
    public void onAdClosed(MediationAd ad) { }
    public void onAdComplete(MediationAd ad) { }
    public void onAdImpression(MediationAd ad) { }
    public void onAdReward(MediationAd ad) { }
}
