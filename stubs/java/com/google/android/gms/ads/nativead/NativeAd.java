/* Stand-in for Google Mobile Ads (the served versions lack this API): no network, see stubs.ads.StandInAds. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdView;

/** A native ad's assets: a headline, a body, a button text and an icon; no price, rating or store. */
public class NativeAd {
    /**
     * These texts are fixed, while a real NativeAd returns the loaded ad's assets.
     */
    public String getHeadline() { return "AD"; }

    public String getBody() { return "Google Mobile Ads stand-in"; }

    public String getCallToAction() { return "Open"; }

    public Image getIcon() {
        return new Image() {
            @Override public Drawable getDrawable() { return new ColorDrawable(AdView.COLOR); }
        };
    }

    public String getPrice() { return null; }

    public Double getStarRating() { return null; }

    public String getStore() { return null; }

    public void destroy() {}

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
