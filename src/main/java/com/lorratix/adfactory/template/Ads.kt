/*
 * Serves as the common base for each ad network wrapper. It stores per-network layout resource ids
 * for list native and native ads, keeps an initialization flag, and sends log text to FileLogger
 * with a prefix chosen by the running subclass. Subclasses must implement the four lifecycle hooks
 * and the log lambda, and override only the load and show methods they support. The default load
 * methods do nothing, and the default showInterstitial reports false.
 */
package com.lorratix.adfactory.template

import android.app.Activity
import android.view.ViewGroup
import app.logging.FileLogger
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.InterstitialTimerListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener

abstract class Ads {

    /**
     * Backing value for isInitialize; starts false.
     */
    private var mInitialize = false
    /**
     * Layout resource ids for each network; they stay 0 until setListNativeLayout or
     * setNativeLayout assigns them.
     */
    var admobListNativeLayout = 0
    var caulyListNativeLayout = 0
    var facebookListNativeLayout = 0
    var wadListNativeLayout = 0
    var admobNativeLayout = 0
    var caulyNativeLayout = 0
    var facebookNativeLayout = 0
    var wadNativeLayout = 0

    /**
     * Chooses the message prefix from the object's runtime subclass, so one lambda serves every
     * wrapper; a subclass outside the listed ones logs an empty string under the same tag.
     */
    open val setLog: (Boolean, String) -> Unit = { testMode, txt ->
        FileLogger.logVerbose(
            "XwAds",
            when(this) {
                is RdAdmob -> "XwAds_Admob : $txt"
                is RdUnity -> "XwAds_Unity : $txt"
                is RdAdFit -> "XwAds_AdFit : $txt"
                is RdCauly -> "XwAds_Cauly : $txt"
                is RdFacebook -> "XwAds_Facebook : $txt"
                is RdNone -> "XwAds_None : $txt"
                else -> ""
            }
        )
    }

    abstract val log: (String) -> Any

    /**
     * The setter parameter shadows the field, so the write needs the this@Ads qualifier to reach
     * the stored value.
     */
    open var isInitialize: Boolean
        get() = mInitialize
        set(mInitialize) { this@Ads.mInitialize = mInitialize }


    /** Call At AppQuit Function */
    abstract fun onDestroy()

    /** Call At AppPause Function */
    abstract fun onPause()

    /** Call At AppResume Function */
    abstract fun onResume()

    /** Call At AppStop Function */
    abstract fun onStop()

    fun setListNativeLayout(
        admobListNativeLayout: Int,
        caulyListNativeLayout: Int,
        facebookListNativeLayout: Int,
        wadListNativeLayout: Int
    ) {
        this.admobListNativeLayout = admobListNativeLayout
        this.caulyListNativeLayout = caulyListNativeLayout
        this.facebookListNativeLayout = facebookListNativeLayout
        this.wadListNativeLayout = wadListNativeLayout
    }

    fun setNativeLayout(
        admobNativeLayout: Int,
        caulyNativeLayout: Int,
        facebookNativeLayout: Int,
        wadNativeLayout: Int
    ) {
        this.admobNativeLayout = admobNativeLayout
        this.caulyNativeLayout = caulyNativeLayout
        this.facebookNativeLayout = facebookNativeLayout
        this.wadNativeLayout = wadNativeLayout
    }

    /**
     * The defaults from here down do nothing, so calling them on a network that doesn't override
     * them has no effect and fires no listener callback.
     */
    open fun setInterstitialTimer(act: Activity, timer: Int = 0, interstitialTimerListener: InterstitialTimerListener) { }

    /* Banner */
    open fun loadBanner(container: ViewGroup, bannerId: String, listener: BannerAdsListener? = null) { }

    /* Interstitial */
    open fun setTestDevice(testKey: String = "", testMode: Boolean = false) { }
    open fun loadInterstitial(interstitialId: String, option: PopUpOption = PopUpOption.OPTION_AUTO_NONE, listener: InterstitialAdsListener? = null) { }
    /**
     * Returns false by default, telling callers that no interstitial was shown.
     */
    open fun showInterstitial(): Boolean { return false }

    /* List_Natvie */
    open fun loadListNative(lostNativeId: String, listNativeAdsListener: ListNativeAdsListener) { }

    /* Native */
    open fun loadNative(container: ViewGroup, nativeId: String, listener: NativeAdsListener? = null) { }

}
