/* Stand-in for Kakao AdFit (not served): no network, see stubs.ads.StandInAds. */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

import stubs.ads.StandInAds;

/** A banner: once loaded it holds the placeholder. A failed load reports 302 (no ad). */
public class BannerAdView extends FrameLayout {
    public static final int COLOR = 0xFF6D4C41;
    public static final int NO_AD = 302;
    private AdListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) { super(context); }

    /**
     * The client id is ignored in this stub; AdFit loads ads for the id set here.
     */
    public void setClientId(String clientId) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void setTestMode(boolean testMode) {}

    public void loadAd() {
        StandInAds.answer(StandInAds.ADFIT, fills -> {
            if (destroyed || listener == null) return;
            if (!fills) { listener.onAdFailed(NO_AD); return; }
            removeAllViews();
            addView(StandInAds.placeholder(getContext(), COLOR));
            listener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() { destroyed = true; removeAllViews(); }
}
