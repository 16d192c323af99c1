/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

public interface InterstitialAdListener {
    void onReceiveInterstitialAd(InterstitialAd ad, boolean isChargeableAd);

    void onFailedToReceiveInterstitialAd(InterstitialAd ad, int errorCode, String errorMessage);

    void onClosedInterstitialAd(InterstitialAd ad);

    void onLeaveInterstitialAd(InterstitialAd ad);
}
