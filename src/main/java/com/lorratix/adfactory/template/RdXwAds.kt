/*
 * Adapts the XwMobileAds SDK and its banner, native and popup controllers to the Ads base type for
 * one Activity. Each load method first calls initialize with m_info, so setAppInfo must run before
 * any load. It then builds a controller with either the caller's id or a fixed test key, depending
 * on bTestMode, stores it in a field and calls loadAd. SDK callbacks are forwarded to the caller's
 * listener. Lifecycle calls go to whichever controllers exist, and showInterstitial opens the
 * popup only after its onAdLoaded has fired.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.lorratix.adfactory.R
import com.lorratix.adfactory.etc.ClearHandler
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.internal.ads.controller.XwAdsBanner
import com.lorratix.adfactory.internal.ads.controller.XwAdsNative
import com.lorratix.adfactory.internal.ads.controller.XwAdsPopup
import com.lorratix.adfactory.internal.ads.handler.XwOutAdsListener
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener
import com.lorratix.adfactory.model.XwAdsInfo

class RdXwAds(private val mActivity: Activity): Ads() {
    /**
     * Read at every load to pick the ad key, and also during SDK initialization, so setTestDevice
     * should be called before the first load.
     */
    private var bTestMode                   = false
    /**
     * Must be set through setAppInfo before any load. Reading it unset throws inside the load
     * method, outside initialize's try block.
     */
    lateinit var m_info                     : XwAdsInfo
    private var m_adBanner                  : XwAdsBanner? = null
    private var m_adNative                  : XwAdsNative? = null
    private var m_adListNative              : XwAdsNative? = null
    private var m_adPopup                   : XwAdsPopup? = null
    /**
     * Reset to false by each loadInterstitial and set to true only in onAdLoaded. showInterstitial
     * checks it.
     */
    private var m_bPopupLoaded              = false
    private val m_strPopupTestKey           = "5VB55KMKXR"
    private val m_strBannerTestKey          = "E1TO63D6SE"
    private val m_strNativeTestKey          = "FH7NZWQKAJ"
    private val m_strNativeListTestKey      = "4RWUFE6P7K"
    lateinit var clearHandler               : ClearHandler

    override val setLog: (Boolean, String) -> Unit = super.setLog

    /**
     * Passes bTestMode as the first argument of setLog, so how messages are handled depends on
     * test mode.
     */
    override val log: (String) -> Any = { setLog(bTestMode, it) }

    /**
     * Runs the SDK setup only when XwMobileAds reports it is not initialized. In test mode,
     * APP_KEY becomes the encoded form of the SDK's current APP_KEY, and AD_VER and GAID keep the
     * SDK's values. Otherwise all three come from info. Any exception clears isInitialize, which
     * makes the calling load method return without loading.
     */
    private fun initialize(info: XwAdsInfo) {
        try {
            if (!XwMobileAds.isInitialized()) {
                XwMobileAds.let { mads ->
                    mads.APP_KEY = if(bTestMode) XwEncrypt.encodeText(mads.APP_KEY) else info.app_key
                    mads.AD_VER = if (bTestMode) mads.AD_VER else info.ad_ver
                    mads.GAID = if (bTestMode) mads.GAID else info.gaid

                    // Passes the SDK fields just assigned, plus info.version, which is used in
                    // both modes.
                    mads.initialized(mActivity, mads.APP_KEY, mads.AD_VER, mads.GAID, info.version)

                    isInitialize = true
                }
            }

            // Also reached when the SDK was already initialized, so this instance is marked ready
            // without running setup again.
            isInitialize = true
        } catch (e: Exception) {
            isInitialize = false
        }
    }

    override fun loadBanner(container: ViewGroup, bannerId: String, listener: BannerAdsListener?) {
        initialize(m_info)
        if (!isInitialize) return

        // The banner and both native loads use the same 30000L interval and the banner_native
        // layout.
        m_adBanner = XwAdsBanner.Builder(mActivity, if (bTestMode) m_strBannerTestKey else bannerId)
            .addChangeInterval(30000L)
            .addItemBannerNativeView(R.layout.banner_native)
            .addListener(object : XwMobileAds.OnXwAdsBannerListener {
                override fun onFailToLoad(errorCode: Int) {
                    listener?.onBannerFailToLoad(errorCode.toString())
                }

                override fun onLoaded(xwBanner: ViewGroup) {
                    // Emptying the container first leaves only the newest banner view when
                    // onLoaded fires more than once.
                    container.removeAllViews()
                    container.addView(xwBanner)

                    listener?.onBannerLoaded()
                }
            })
            .build()

        m_adBanner?.loadAd()
    }

    override fun loadInterstitial(
        interstitialId: String,
        option: PopUpOption,
        listener: InterstitialAdsListener?
    ) {
        initialize(m_info)
        if (!isInitialize) return

        // Cleared before the new popup is built, so a true value from an earlier popup cannot let
        // showInterstitial open this one before it has loaded.
        m_bPopupLoaded = false
        m_adPopup = XwAdsPopup.Builder(mActivity, if (bTestMode) m_strPopupTestKey else interstitialId)
            .addAutoOpen(false)
            .addBackGroundColor("#000000")
            .setAdsListener(object : XwOutAdsListener {
                override fun onAdClicked() {}

                override fun onAdClosed() {
                    listener?.onInterstitialClose()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    listener?.onInterstitialFailToLoad(errorCode.toString())
                }

                override fun onAdLoaded() {
                    m_bPopupLoaded = true
                    // Reports the caller's interstitialId even in test mode, where the test key
                    // was actually requested.
                    listener?.onInterstitialLoaded(interstitialId)
                }

                override fun onAdOpened() {
                    // clearHandler exists only after setInterstitialTimer has been called with a
                    // nonzero value. The check avoids an UninitializedPropertyAccessException.
                    if (::clearHandler.isInitialized) {
                        clearHandler.startTime()
                    }
                    listener?.onInterstitialOpend()
                }
            })
            .build()

        m_adPopup?.loadAd()
    }

    /**
     * Unlike loadBanner, the loaded view is handed to the listener instead of being placed in a
     * container. The listener is non-null here.
     */
    override fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) {
        initialize(m_info)
        if (!isInitialize) return

        m_adListNative = XwAdsNative.Builder(mActivity, if (bTestMode) m_strNativeListTestKey else lostNativeId)
            .addChangeInterval(30000L)
            .addItemBannerNativeView(R.layout.banner_native)
            .addListener(object : XwMobileAds.OnXwAdsBannerListener {
                override fun onFailToLoad(errorCode: Int) {
                    listNativeAdsListener.onListNativeFail(errorCode.toString())
                }

                override fun onLoaded(xwBanner: ViewGroup) {
                    listNativeAdsListener.onListNativeLoaded(xwBanner)
                }
            })
            .build()

        m_adListNative?.loadAd()
    }

    override fun loadNative(container: ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        initialize(m_info)

        if (!isInitialize) return

        // Configures the layout with addItemLayoutId, whereas the banner and list-native builders
        // use addItemBannerNativeView.
        m_adNative = XwAdsNative.Builder(mActivity, if (bTestMode) m_strNativeTestKey else nativeId)
            .addChangeInterval(30000L)
            .addItemLayoutId(R.layout.banner_native)
            .addListener(object : XwMobileAds.OnXwAdsBannerListener {
                override fun onFailToLoad(errorCode: Int) {
                    listener?.onNativeFailToLoad(errorCode.toString())
                    // Hides the container on failure. onLoaded does not change its visibility.
                    container.visibility = View.GONE
                }

                override fun onLoaded(xwBanner: ViewGroup) {
                    // The listener is notified before the ad view is added to the container.
                    listener?.onNativeLoaded()

                    container.removeAllViews()
                    container.addView(xwBanner)
                }
            })
            .build()

        m_adNative?.loadAd()
    }

    /**
     * Destroys each controller that was created. The fields keep their references afterwards.
     */
    override fun onDestroy() {
        m_adBanner?.onDestroyed()
        m_adNative?.onDestroyed()
        m_adListNative?.onDestroyed()
        m_adPopup?.onDestroyed()

    }

    /**
     * Pause is not forwarded. The controllers only receive resume, stop and destroy.
     */
    override fun onPause() {}

    override fun onResume() {
        m_adBanner?.onResume()
        m_adNative?.onResume()
        m_adListNative?.onResume()
        m_adPopup?.onResume()
    }

    override fun onStop() {
        m_adBanner?.onStop()
        m_adNative?.onStop()
        m_adListNative?.onStop()
        m_adPopup?.onStop()
    }

    /**
     * The first non-null info is kept and later calls are ignored. A null value only writes a log
     * entry with the flag set to true.
     */
    fun setAppInfo(info: XwAdsInfo?) {
        if (info != null) {
            if (!::m_info.isInitialized) {
                m_info = info
            }
        } else {
            setLog(true, "AppInfo is Empty")
        }
    }

    override fun setInterstitialTimer(
        act: Activity,
        i: Int,
        interstitialTimerListener: InterstitialTimerListener
    ) {
        // A zero value only logs, leaving any clearHandler created by an earlier call in place.
        if (i == 0) {
            log("don't skip Interstitial")
        } else {
            clearHandler = ClearHandler(act, i, interstitialTimerListener)
        }
    }

    override fun setTestDevice(testKey: String, flag: Boolean) {
        // flag switches test mode on or off; testKey is not read.
        this.bTestMode = flag
    }

    /**
     * Returns true only when the SDK is ready, a popup has reported loaded, and the Activity is
     * neither finishing nor destroyed.
     */
    override fun showInterstitial(): Boolean {
        if (!isInitialize) return false

        log("showInterstitial() Call")

        when {
            // Null means loadInterstitial never got past initialization; a popup that is still
            // loading or failed to load is not shown.
            m_adPopup == null -> {
                log("is not initialize")
                return false
            }
            (m_bPopupLoaded && !mActivity.isFinishing && !mActivity.isDestroyed) -> {
                m_adPopup?.openAds()

                return true
            }
            else -> {
                log("interstitial is not loaded")
                return false
            }
        }
    }
}
