/*
 * Loads one banner through AdViewController and shows its HTML markup in a new web view that fills
 * this layout. loadAd copies the app id, ad unit id and testing flag when it is called, so the
 * setters, and setBannerAdListener for the result, must run before it. Each successful load
 * destroys the previous web view first. Impression trackers fire once per load, and click trackers
 * fire on that load's first click. destroy, pause and resume act on the current web view and do
 * nothing when there is none.
 */
package com.zensatia.ads.sdk.banner;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.AdViewController;
import com.zensatia.ads.sdk.common.BaseWebView;
import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.Config;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.util.BrowserUtils;
import com.zensatia.ads.sdk.common.util.DeviceUtils;
import com.zensatia.ads.sdk.common.util.TrackerUtils;

/**
 * A banner: the SSP's HTML markup in a web view. Its impression trackers fire when it loads; a
 * link tapped in it opens in the browser, and the click trackers fire on the first tap.
 */
public class BannerAdView extends FrameLayout {
    private final AdViewController m_adViewController;
    private BannerAdListener m_listener;
    private String m_appId;
    private String m_adUnitId;
    private boolean m_testing;
    private BaseWebView m_webView;
    private AdResponse m_ad;
    private boolean m_clicked;

    public BannerAdView(Context context) {
        super(context);
        m_adViewController = new AdViewController(context);
    }

    public void setAppId(String appId) { m_appId = appId; }

    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }

    public void setTesting(boolean testing) { m_testing = testing; }

    public void setBannerAdListener(BannerAdListener listener) { m_listener = listener; }

    public void loadAd() {
        m_adViewController.setAppId(m_appId);
        m_adViewController.setAdUnitId(m_adUnitId);
        m_adViewController.setAdType(AdType.BANNER);
        m_adViewController.setUserAgent(DeviceUtils.getUserAgent());
        m_adViewController.setTesting(m_testing);
        m_adViewController.fetchAd(new Callback<AdResponse>() {
            @Override
            public void onResult(AdResponse response, WErrorCode code) {
                if (code != WErrorCode.SUCCESS) {
                    // A failed fetch leaves any banner already shown in place; only a successful
                    // load replaces it.
                    m_listener.onBannerFailed(BannerAdView.this, code);
                    return;
                }
                onAdLoaded(response);
            }
        });
    }

    private void onAdLoaded(AdResponse ad) {
        // The previous web view is torn down first, so reloading never stacks two web views in
        // this layout.
        destroy();
        m_ad = ad;
        m_clicked = false;
        m_webView = new BaseWebView(getContext());
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the markup starts counts as a click. Returning true keeps the
                // web view on the ad and lets BrowserUtils open the URL instead.
                onClicked(url);
                return true;
            }
        });
        m_webView.setVideoAutoPlayInWebView(ad.video && WSdk.isVideoAutoPlayInWebView());
        // Config.ADM_STYLE_PREFIX is put in front of the markup. A null base URL makes the page's
        // base about:blank.
        m_webView.loadDataWithBaseURL(null, Config.ADM_STYLE_PREFIX + ad.adm, "text/html", "UTF-8", null);
        addView(m_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TrackerUtils.fireTrackers(ad.itrackers);
        m_listener.onBannerLoaded(this);
    }

    private void onClicked(String url) {
        m_listener.onBannerClicked(this);
        // m_clicked is reset on each load, so two taps on one banner fire the click trackers once,
        // while onBannerClicked is called for both taps.
        if (!m_clicked) {
            TrackerUtils.fireTrackers(m_ad.ctrackers);
        }
        m_clicked = true;
        BrowserUtils.launch(getContext(), url, new String[]{"sec", "chrome", "google"});
    }

    public void destroy() {
        if (m_webView != null) {
            m_webView.destroy();
            m_webView = null;
        }
        removeAllViews();
    }

    public void pause() {
        if (m_webView != null) m_webView.pause();
    }

    public void resume() {
        if (m_webView != null) m_webView.resume();
    }

    public interface BannerAdListener {
        void onBannerLoaded(BannerAdView bannerView);
        void onBannerFailed(BannerAdView bannerView, WErrorCode errorCode);
        void onBannerClicked(BannerAdView bannerView);
        void onBannerExpanded(BannerAdView bannerView);
        void onBannerCollapsed(BannerAdView bannerView);
    }
}
