/*
 * Shows an HTML ad full screen. preRenderHtml builds a web view tied to the load listener and
 * caches it under the broadcast identifier. start then puts the ad, orientation and identifier
 * into an intent and launches this activity, whose getAdView takes the cached view out, or builds
 * one that broadcasts its events, and loads the ad's markup. The activity broadcasts show on
 * create and dismiss on destroy, and pauses and resumes the web view with its own lifecycle.
 */
package com.zensatia.ads.sdk.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.BaseBroadcastReceiver;
import com.zensatia.ads.sdk.common.BaseWebView;
import com.zensatia.ads.sdk.common.CreativeOrientation;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.util.DeviceUtils;

import java.io.Serializable;

public class WInterstialActivity extends BaseInterstitialActivity{
    private static final String TAG = "WInterstitialActivity";

    private HtmlInterstitialWebView mHtmlInterstitialWebView;

    /**
     * The ad and orientation extras are read back under these keys by getAdFromIntent and
     * onCreate; NEW_TASK lets a context that is not an activity start it.
     */
    public static Intent createIntent(Context context, AdResponse ad, CreativeOrientation creativeOrientation, long broadcastIdentifier) {
        Intent intent = new Intent(context, WInterstialActivity.class);
        intent.putExtra("broadcastIdentifier", broadcastIdentifier);
        intent.putExtra("adResponse", ad);
        intent.putExtra("creativeOrientation", creativeOrientation);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Prepends a style block that makes html and body fill the view with no margin or padding; for
     * adm "<img src=a>" the result is the style block directly followed by that tag.
     */
    public static String getHtmlText(AdResponse ad) {
        String style = "<style type='text/css'>\n" +
                "html, body {\n" +
                "    width:100%;\n" +
                "    height: 100%;\n" +
                "    margin: 0px;\n" +
                "    padding: 0px;\n" +
                "}\n" +
                "</style>";

        return style + ad.adm;
    }

    public static void preRenderHtml(Context context, AdResponse ad, CustomEventInterstitial.CustomEventInterstitialListener listener, long broadcastIdentifier) {
        Log.v(TAG, "LOAD_ATTEMPTED");
        // Only the view is built here; no HTML is loaded into it until getAdView runs in the
        // activity.
        HtmlInterstitialWebView webView = new HtmlInterstitialWebView(context, listener);
        webView.enableJavascriptCaching();

        LruCache<Long, HtmlInterstitialWebView> cache = ResponseBodyInterstitial.getWebViewCache();
        // Locked because getAdView removes entries from the same shared cache on the activity
        // side.
        synchronized (cache) {
            cache.put(broadcastIdentifier, webView);
        }
    }

    /**
     * The identifier must match the one given to preRenderHtml for the activity to find the cached
     * view.
     */
    public static void start(Context context, AdResponse ad, CreativeOrientation orientation, long broadcastIdentifier) {
        Intent intent = createIntent(context, ad, orientation, broadcastIdentifier);

        try {
            context.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            Log.d("WInterstialActivity", "WInterstialActivity not found - did you declare it in AndroidManifest.xml?");
        }
    }

    public AdResponse getAdFromIntent() {
        Intent intent = getIntent();

        AdResponse ad = (AdResponse) intent
                .getSerializableExtra("adResponse");

        return ad;
    }

    @Override
    public View getAdView() {
        // Once the field is set this returns early, so the HTML is loaded only on the first call
        // even though onResume and onPause call this every time.
        if (mHtmlInterstitialWebView != null) {
            return mHtmlInterstitialWebView;
        }

        long broadcastIdentifier = getBroadcastIdentifier();
        LruCache<Long, HtmlInterstitialWebView> cache = ResponseBodyInterstitial.getWebViewCache();
        synchronized (cache) {
            // Taken out of the cache, so a recreated activity does not reuse the destroyed view. It
            // is null if the entry was evicted or taken, or after a process restart; the ad in the
            // intent then goes into a new web view whose events are broadcast.
            mHtmlInterstitialWebView = cache.remove(broadcastIdentifier);
        }
        if (mHtmlInterstitialWebView == null) {
            mHtmlInterstitialWebView = new HtmlInterstitialWebView(this, new BroadcastingInterstitialListener());
            mHtmlInterstitialWebView.enableJavascriptCaching();
        }
        // The markup always comes from the intent, so a view built by preRenderHtml receives its
        // ad here.
        AdResponse ad = getAdFromIntent();
        mHtmlInterstitialWebView.loadHtmlResponse(getHtmlText(ad));

        if (mAd.video && WSdk.isVideoAutoPlayInWebView()) {
            mHtmlInterstitialWebView.setVideoAutoPlayInWebView(true);
        }
        return mHtmlInterstitialWebView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        Serializable creativeOrientationSerializable = intent.getSerializableExtra("creativeOrientation");
        // A missing extra or one of another type falls back to DEVICE; an intent from createIntent
        // carrying PORTRAIT locks portrait, one without the extra locks DEVICE.
        CreativeOrientation orientation = (creativeOrientationSerializable == null
                || !(creativeOrientationSerializable instanceof CreativeOrientation)) ?
                CreativeOrientation.DEVICE : (CreativeOrientation) creativeOrientationSerializable;

        DeviceUtils.lockOrientation(this, orientation);

        // Sent on each creation, so a recreated activity broadcasts show again.
        BaseBroadcastReceiver.broadcastAction(this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.show");
    }

    @Override
    public void onResume() {
        super.onResume();

        View adView = getAdView();
        if ( adView instanceof BaseWebView) {
            if ( mAd != null  && mAd.video && WSdk.isVideoAutoPlayInWebView()){
                ((BaseWebView)adView).setVideoAutoPlayInWebView(true);
            }
            ((BaseWebView)adView).resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume has already run, so getAdView returns the existing view here.
        View adView = getAdView();
        if ( adView instanceof BaseWebView) {
            ((BaseWebView)adView).pause();
        }
    }

    @Override
    public void onVisibilityChanged() {
        super.onVisibilityChanged();
    }

    @Override
    public void onDestroy() {
        // Destroyed before the dismiss broadcast and super.onDestroy, and only if getAdView ever
        // set the field.
        if (mHtmlInterstitialWebView != null) mHtmlInterstitialWebView.destroy();

        BaseBroadcastReceiver.broadcastAction(this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.dismiss");

        super.onDestroy();
    }

    /**
     * Listener for views that getAdView builds when nothing was cached; failures and clicks become
     * broadcasts keyed by this activity's identifier, while the other events are only logged or
     * ignored.
     */
    public class BroadcastingInterstitialListener implements CustomEventInterstitial.CustomEventInterstitialListener {
        @Override
        public void onInterstitialLoaded() {
        }

        @Override
        public void onInterstitialFailed(WErrorCode errorCode) {
            // After broadcasting fail the activity closes, so onDestroy then broadcasts dismiss as
            // well.
            BaseBroadcastReceiver.broadcastAction(WInterstialActivity.this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.fail");
            finish();
        }

        @Override
        public void onInterstitialImpression() {

        }

        @Override
        public void onInterstitialShown() {
            Log.v(TAG, "SHOW_SUCCESS");
        }

        @Override
        public void onInterstitialDismissed() {
            Log.v(TAG, "DID_DISAPPEAR");
        }

        @Override
        public void onInterstitialClicked() {
            Log.v(TAG, "CLICKED");

            BaseBroadcastReceiver.broadcastAction(WInterstialActivity.this, getBroadcastIdentifier(), "com.zensatia.ads.action.interstitial.click");
        }

        @Override
        public void onLeaveApplication() {
            Log.v(TAG, "WILL_LEAVE_APPLICATION");
        }
    }
}
