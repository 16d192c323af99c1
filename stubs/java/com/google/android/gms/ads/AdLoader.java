/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import stubs.ads.StandInAds;

/** Loads native ads: the native listener gets the ad first, then the AdListener hears of it. */
public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.answer(StandInAds.ADMOB, fills -> {
            if (!fills) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
                return;
            }
            if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd());
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here, while the real builder loads from that ad unit.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { nativeListener = listener; return this; }

        public Builder withAdListener(AdListener listener) { adListener = listener; return this; }

        public AdLoader build() { return new AdLoader(nativeListener, adListener); }
    }
}
