/*
 * Adapter for HTML interstitials: preRenderHtml caches a web view bound to the listener under the
 * broadcast identifier, and showInterstitial launches WInterstialActivity with that same
 * identifier so the activity picks the cached view up.
 */
package com.zensatia.ads.sdk.interstitial;

import com.zensatia.ads.sdk.common.CreativeOrientation;
import com.zensatia.ads.sdk.common.type.AdResponse;

public class HtmlInterstitial extends ResponseBodyInterstitial {
    public static final String ADAPTER_NAME = "HtmlInterstitial";

    /**
     * Never reassigned in this class, so each launch requests portrait.
     */
    private CreativeOrientation mOrientation = CreativeOrientation.PORTRAIT;

    public HtmlInterstitial(){
        super();
    }

    @Override
    public void preRenderHtml(AdResponse ad, CustomEventInterstitialListener customEventInterstitialListener) {
        WInterstialActivity.preRenderHtml(mContext, ad, customEventInterstitialListener, mBroadcastIdentifier);
    }

    @Override
    public void showInterstitial() {
        WInterstialActivity.start(mContext, mAd, mOrientation, mBroadcastIdentifier);
    }
}
