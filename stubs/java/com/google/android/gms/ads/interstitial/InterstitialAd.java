/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import stubs.ads.StandInAds;

/** A full-screen ad: show() puts the placeholder over the activity until a tap or Back. */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * There is no network here: StandInAds decides the fill, and the context, ad unit and request
     * are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StandInAds.answer(StandInAds.ADMOB, fills -> {
            if (fills) loadCallback.onAdLoaded(new InterstitialAd());
            else loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return callback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void show(Activity activity) {
        StandInAds.showFullScreen(activity, AdView.COLOR, () -> {
            if (callback != null) { callback.onAdShowedFullScreenContent(); callback.onAdImpression(); }
        }, () -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
