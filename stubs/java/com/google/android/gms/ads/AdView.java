/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubs.ads.StandInAds;

/** A banner: once loaded it holds the placeholder, sized by its AdSize. */
public class AdView extends FrameLayout {
    public static final int COLOR = 0xFF1565C0;
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        StandInAds.answer(StandInAds.ADMOB, fills -> {
            if (destroyed || adListener == null) return;
            if (!fills) { adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")); return; }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            // With no AdSize this stub still loads and fills the width, whereas Google Mobile Ads
            // throws an IllegalStateException if loadAd runs before the ad size and ad unit ID are
            // set.
            addView(StandInAds.placeholder(getContext(), COLOR), new LayoutParams(
                    adSize == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.widthDp * density),
                    adSize == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (adSize.heightDp * density)));
            adListener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() { destroyed = true; removeAllViews(); }
}
