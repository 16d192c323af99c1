/* Stand-in for Unity Ads (not served): no network, see stubs.ads.StandInAds. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
