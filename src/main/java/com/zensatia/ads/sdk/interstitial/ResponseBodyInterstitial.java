package com.zensatia.ads.sdk.interstitial;

import android.content.Context;
import android.util.LruCache;

import com.zensatia.ads.sdk.common.type.AdResponse;

/**
 * An interstitial whose creative is the response body; its web view waits in a shared cache under
 * the broadcast identifier until the activity shows it.
 */
public abstract class ResponseBodyInterstitial extends CustomEventInterstitial {
    /**
     * Holds four web views; a fifth put evicts the least recently used one.
     */
    private static final LruCache<Long, HtmlInterstitialWebView> s_webViewCache = new LruCache<Long, HtmlInterstitialWebView>(4);

    protected Context mContext;
    protected AdResponse mAd;
    protected long mBroadcastIdentifier;

    public static LruCache<Long, HtmlInterstitialWebView> getWebViewCache() {
        return s_webViewCache;
    }

    public void loadInterstitial(Context context, AdResponse ad, long broadcastIdentifier, CustomEventInterstitialListener listener) {
        mContext = context;
        mAd = ad;
        mBroadcastIdentifier = broadcastIdentifier;
        // The fields are set first so preRenderHtml can use them.
        preRenderHtml(ad, listener);
        // Reported right after preRenderHtml returns, not when the page has finished loading.
        listener.onInterstitialLoaded();
    }

    public abstract void preRenderHtml(AdResponse ad, CustomEventInterstitialListener customEventInterstitialListener);

    public abstract void showInterstitial();
}
