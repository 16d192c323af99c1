/*
 * Holds interstitial HTML. loadHtmlResponse loads the markup as UTF-8 with no base URL, and the
 * listener given at construction hears about clicks.
 */
package com.zensatia.ads.sdk.interstitial;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensatia.ads.sdk.common.BaseWebView;
import com.zensatia.ads.sdk.common.util.BrowserUtils;

/**
 * The interstitial's web view; a link tapped in it opens in the browser and counts as a click.
 */
public class HtmlInterstitialWebView extends BaseWebView {
    public HtmlInterstitialWebView(Context context, final CustomEventInterstitial.CustomEventInterstitialListener listener) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                BrowserUtils.launch(getContext(), url, new String[]{"sec", "chrome", "google"});
                listener.onInterstitialClicked();
                // Returning true stops the web view from loading the url itself. Browsers whose
                // package contains sec, chrome or google are preferred, in that order.
                return true;
            }
        });
    }

    public void loadHtmlResponse(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
