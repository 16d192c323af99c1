/*
 * Sets up a WebView for ad markup with JavaScript on and file access off. Callers can turn on
 * media autoplay and DOM storage, and they forward pause and resume to the view.
 */
package com.zensatia.ads.sdk.common;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view that shows an ad's HTML markup.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(false);
    }

    public void setVideoAutoPlayInWebView(boolean autoplay) {
        // Autoplay means no user gesture is required, which is why the flag is negated.
        getSettings().setMediaPlaybackRequiresUserGesture(!autoplay);
    }

    public void enableJavascriptCaching() {
        getSettings().setDomStorageEnabled(true);
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }
}
