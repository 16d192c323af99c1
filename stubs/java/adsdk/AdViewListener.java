/* Stand-in for the Cauly SDK (not served; the code imports it as adsdk.*): no network, see stubs.ads.StandInAds. */
package adsdk;

public interface AdViewListener {
    void onReceiveAd(AdView adView, boolean isChargeableAd);

    void onFailedToReceiveAd(AdView adView, int errorCode, String errorMessage);

    void onShowLandingScreen(AdView adView);

    void onCloseLandingScreen(AdView adView);
}
