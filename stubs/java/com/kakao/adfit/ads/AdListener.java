/* Stand-in for Kakao AdFit (not served): no network, see stubs.ads.StandInAds. */
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
