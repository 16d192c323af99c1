/*
 * Drives one native ad's load cycle. loadAd configures an AdViewController from the app id, unit
 * id, targeting data and the binder's desired assets, and fetchAd reports back through a callback.
 * A failed or empty fetch becomes a failure notice to the AdListener. A success asks the
 * NativeAdViewBinder for a fresh NativeAdView, hands it the response and then tells the listener.
 * The view calls back into the notify methods for clicks and impressions, and destroy or the next
 * loadAd tears down the current view.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.util.Log;

import com.zensatia.ads.sdk.WErrorCode;
import com.zensatia.ads.sdk.WSdk;
import com.zensatia.ads.sdk.common.AdViewController;
import com.zensatia.ads.sdk.common.Callback;
import com.zensatia.ads.sdk.common.Preconditions;
import com.zensatia.ads.sdk.common.TargetingData;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdType;
import com.zensatia.ads.sdk.common.util.DeviceUtils;

public class NativeAd {

    private static final String TAG = "NativeAd";

    /**
     * Current rendered view: null before the first successful load and after destroy, and replaced
     * on each successful load.
     */
    private NativeAdView                m_adView;
    private NativeAdViewBinder          m_viewBinder;
    /**
     * Created once per NativeAd and reused by every loadAd call, which overwrites all of its
     * settings each time.
     */
    private AdViewController            m_adViewController;
    private AdListener                  m_adListener;

    private Context                     m_context;
    private String                      m_appId;
    private String                      m_unitId;
    private TargetingData               m_targetingData;

    public NativeAd(Context context, NativeAdViewBinder viewBinder) {
        this.m_context      = context;
        this.m_viewBinder   = viewBinder;
        this.m_adViewController = new AdViewController(this.m_context);
    }

    /**
     * Can be called repeatedly: after the first call the view is null, so later calls return at
     * once.
     */
    public void destroy() {
        if (m_adView == null) {
            return;
        }

        m_adView.destroy();
        m_adView = null;
    }

    public NativeAdView getAdView() {
        return m_adView;
    }

    public NativeAdViewBinder getViewBinder() {
        return m_viewBinder;
    }

    public void loadAd() {
        // Loading requires WSdk.isActive() to hold, and this check runs before any state is
        // touched.
        Preconditions.checkState(WSdk.isActive());

        // Destroy m_adView explicitly because we're going to overwrite current m_adView instance
        try {
            // An exception from the old view's destroy is swallowed so the new request still goes
            // out; in that case the old reference stays until a successful load replaces it.
            if (m_adView != null) {
                m_adView.destroy();
                m_adView = null;
            }
        } catch (Exception e) {
            // ignore
        }

        // set ad unit id, app id with AdType.NATIVE in m_adViewController
        m_adViewController.setAdUnitId(m_unitId);
        m_adViewController.setAppId(m_appId);
        m_adViewController.setAdType(AdType.NATIVE);
        m_adViewController.setUserAgent(DeviceUtils.getUserAgent());
        m_adViewController.setTargetingData(m_targetingData);
        // m_viewBinder must be non-null here, since the layout's asset list is read from it on
        // every load.
        m_adViewController.setDesiredAssets(m_viewBinder.getDesiredAssets());

        // fetch Ad and pass listener to handle the result of ad-loading
        m_adViewController.fetchAd(new Callback<AdResponse>() {
            @Override
            public void onResult(AdResponse response, WErrorCode error) {
                // Any code other than SUCCESS is passed to the listener unchanged.
                if (error != WErrorCode.SUCCESS) {
                    Log.e(TAG, "fetchAd error! e=" + error);
                    onAdLoadFailed(error);
                    return;
                }

                // A successful fetch that carries no native payload is reported through
                // onNativeAdFailed as NO_FILL.
                if (response.nativeAd == null) {
                    Log.e(TAG, "no native ad response ! e=" + error);
                    onAdLoadFailed(WErrorCode.NO_FILL);
                    return;
                }

                onAdLoaded(response);
            }
        });
    }

    /**
     * Each notify method wraps the listener call. An exception thrown by the listener, or the
     * NullPointerException raised when no listener is set, never reaches the caller; the event is
     * simply dropped.
     */
    public void notifyAdClicked() {
        try {
            m_adListener.onNativeAdClicked(NativeAd.this);
        } catch (Exception ignore) {
        }
    }

    public void notifyAdLoadFailed(WErrorCode errorCode) {
        try {
            m_adListener.onNativeAdFailed(NativeAd.this, errorCode);
        } catch (Exception ignore) {
        }
    }

    public void notifyAdLoaded() {
        try {
            m_adListener.onNativeAdLoaded(NativeAd.this);
        } catch (Exception ignore) {
        }
    }

    public void notifyAdShown() {
        try {
            m_adListener.onNativeAdShown(NativeAd.this);
        } catch (Exception ignore) {
        }
    }

    public void onAdLoadFailed(WErrorCode errorCode) {
        notifyAdLoadFailed(errorCode);
    }

    public void onAdLoaded(AdResponse adResponse) {

        // The view is created and bound before the listener is notified, so getAdView() already
        // returns the filled view inside onNativeAdLoaded.
        m_adView = m_viewBinder.createView(m_context, NativeAd.this);
        m_adView.onAdLoaded(adResponse);

        notifyAdLoaded();
    }

    public void setAdListener(AdListener listener) {
        m_adListener = listener;
    }

    public void setAppId(String appId) {
        this.m_appId = appId;
    }

    public void setTargetingData(TargetingData targetingData) {
        this.m_targetingData = targetingData;
    }

    public void setUnitId(String unitId) {
        this.m_unitId = unitId;
    }

    /**
     * Also sets the app and unit ids, which the shorter constructor leaves null until setAppId and
     * setUnitId are called.
     */
    public NativeAd(Context context, String appId, String unitId, NativeAdViewBinder viewBinder)
    {
        this.m_context = context;
        this.m_appId = appId;
        this.m_unitId = unitId;
        this.m_viewBinder = viewBinder;
        this.m_adViewController = new AdViewController(this.m_context);
    }

    public interface AdListener {
        //
        // Called when an ad has been successfully loaded.
        //
        void onNativeAdLoaded(NativeAd nativeAd);
        //
        // Called when an ad has failed to load.
        //
        void onNativeAdFailed(NativeAd nativeAd, WErrorCode errorCode);
        //
        // Called when an ad has been shown.
        //
        void onNativeAdShown(NativeAd nativeAd);
        //
        // Called when an ad has been clicked.
        //
        void onNativeAdClicked(NativeAd nativeAd);
    }
}
