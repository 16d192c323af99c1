/*
 * Drives one interstitial ad through its life. load configures AdViewController and fetches;
 * onAdLoaded then wires a per-ad listener and a local broadcast receiver keyed by a random
 * identifier, and hands the ad to HtmlInterstitial. m_ready is the shared gate that show() checks.
 * The app listener must be set before load, because every callback calls it with no null check.
 */
package com.zensatia.ads.sdk.interstitial;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.common.AdViewController;
import com.zensatia.ads.sdk.common.BaseBroadcastReceiver;
import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.util.DeviceUtils;
import com.zensatia.ads.sdk.common.util.TrackerUtils;

import java.util.Random;

/**
 * A full-screen HTML ad: load() fetches it and pre-renders it, show() opens WInterstialActivity,
 * whose show, dismiss, fail and click broadcasts reach the listener.
 */
public class WInterstitial {
    private static final String ACTION_SHOW = "com.zensatia.ads.action.interstitial.show";
    private static final String ACTION_DISMISS = "com.zensatia.ads.action.interstitial.dismiss";
    private static final String ACTION_FAIL = "com.zensatia.ads.action.interstitial.fail";
    private static final String ACTION_CLICK = "com.zensatia.ads.action.interstitial.click";

    private final Context m_context;
    private final String m_appId;
    private final String m_unitId;
    private final AdViewController m_adViewController;
    private boolean m_testing;
    /**
     * True only between the adapter's loaded callback and the next shown event, failure or
     * destroy.
     */
    private boolean m_ready;
    private InterstitialAdListener m_listener;
    private HtmlInterstitial m_interstitial;
    private BaseBroadcastReceiver m_receiver;

    public WInterstitial(Context context, String appId, String unitId) {
        m_context = context;
        m_appId = appId;
        m_unitId = unitId;
        m_adViewController = new AdViewController(context);
    }

    public void setTesting(boolean testing) { m_testing = testing; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { m_listener = listener; }

    public boolean isReady() { return m_ready; }

    /**
     * Each load re-applies these settings, so a setTesting call made after construction takes
     * effect on the next fetch.
     */
    public void load() {
        m_adViewController.setAppId(m_appId);
        m_adViewController.setAdUnitId(m_unitId);
        m_adViewController.setAdType(AdType.INTERSTITIAL);
        m_adViewController.setUserAgent(DeviceUtils.getUserAgent());
        m_adViewController.setTesting(m_testing);
        m_adViewController.fetchAd(new Callback<AdResponse>() {
            @Override
            public void onResult(AdResponse response, WErrorCode code) {
                // Any code other than SUCCESS is a failure; the response is then ignored and no
                // receiver is set up.
                if (code != WErrorCode.SUCCESS) {
                    m_listener.onInterstitialFailed(WInterstitial.this, code);
                    return;
                }
                onAdLoaded(response);
            }
        });
    }

    private void onAdLoaded(final AdResponse ad) {
        // Unregisters the previous ad's receiver first, so only the newest ad's broadcasts are
        // heard and m_ready stays false until the new ad reports loaded.
        destroy();
        // A fresh random id tags this ad's broadcasts; the receiver and the adapter get the same
        // value, which keeps events from other WInterstitial instances apart.
        long broadcastIdentifier = new Random().nextLong();
        final CustomEventInterstitial.CustomEventInterstitialListener listener = new CustomEventInterstitial.CustomEventInterstitialListener() {
            @Override public void onInterstitialLoaded() { m_ready = true; m_listener.onInterstitialLoaded(WInterstitial.this); }
            @Override public void onInterstitialFailed(WErrorCode errorCode) { m_ready = false; m_listener.onInterstitialFailed(WInterstitial.this, errorCode); }
            @Override public void onInterstitialImpression() { }
            // The shown event clears m_ready, so show() does nothing again until another load;
            // impression trackers fire here, and click trackers fire on each click.
            @Override public void onInterstitialShown() { m_ready = false; TrackerUtils.fireTrackers(ad.itrackers); m_listener.onInterstitialShown(WInterstitial.this); }
            @Override public void onInterstitialDismissed() { m_listener.onInterstitialDismissed(WInterstitial.this); }
            @Override public void onInterstitialClicked() { TrackerUtils.fireTrackers(ad.ctrackers); m_listener.onInterstitialClicked(WInterstitial.this); }
            @Override public void onLeaveApplication() { }
        };
        m_receiver = new BaseBroadcastReceiver(broadcastIdentifier) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts carrying another ad's identifier are ignored. A fail broadcast
                // carries no code, so it is reported as UNKNOWN_ERROR.
                if (!shouldConsumeBroadcast(intent)) return;
                String action = intent.getAction();
                if (ACTION_SHOW.equals(action)) listener.onInterstitialShown();
                else if (ACTION_DISMISS.equals(action)) listener.onInterstitialDismissed();
                else if (ACTION_FAIL.equals(action)) listener.onInterstitialFailed(WErrorCode.UNKNOWN_ERROR);
                else if (ACTION_CLICK.equals(action)) listener.onInterstitialClicked();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SHOW);
        filter.addAction(ACTION_DISMISS);
        filter.addAction(ACTION_FAIL);
        filter.addAction(ACTION_CLICK);
        m_receiver.register(m_context, filter);

        m_interstitial = new HtmlInterstitial();
        // The adapter gets the same listener and identifier; its loaded callback sets m_ready and
        // notifies the app.
        m_interstitial.loadInterstitial(m_context, ad, broadcastIdentifier, listener);
    }

    public void show() {
        // Before a load has finished, or after the ad has been shown or destroyed, this call does
        // nothing.
        if (m_ready) {
            m_interstitial.showInterstitial();
        }
    }

    /**
     * Stops listening for the shown ad's events; the dismiss of an ad still on screen is not heard.
     */
    public void destroy() {
        // Setting the receiver field to null makes a second destroy a no-op.
        m_ready = false;
        if (m_receiver != null) {
            m_receiver.unregister(m_context);
            m_receiver = null;
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * App-facing callbacks; each passes back this WInterstitial, so one listener can serve several
     * ads.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(WInterstitial interstitial);
        void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode);
        void onInterstitialShown(WInterstitial interstitial);
        void onInterstitialDismissed(WInterstitial interstitial);
        void onInterstitialClicked(WInterstitial interstitial);
    }
}
