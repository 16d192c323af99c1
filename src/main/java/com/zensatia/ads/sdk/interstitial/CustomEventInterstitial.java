/*
 * Declares the callbacks an interstitial adapter raises. WInterstitial implements them to track
 * readiness, fire trackers and pass events on to its own listener.
 */
package com.zensatia.ads.sdk.interstitial;

import com.zensatia.ads.sdk.WErrorCode;

/**
 * An interstitial adapter; it reports through CustomEventInterstitialListener.
 */
public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();
        void onInterstitialFailed(WErrorCode errorCode);
        void onInterstitialImpression();
        void onInterstitialShown();
        void onInterstitialDismissed();
        void onInterstitialClicked();
        void onLeaveApplication();
    }
}
