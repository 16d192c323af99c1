/*
 * Gathers per-screen ad options for an AdsMgr: listeners for each ad kind, native layout
 * resources, a test key and a log flag. build() constructs the AdsMgr from this object. Going
 * through AdsMobile.getAdsMgr instead yields null until AdsMobile has initialized.
 */
package com.lorratix.adfactory

import android.app.Activity
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener

class Builder( val activity: Activity) {
    /**
     * -1 means no layout was given; addNativeLayout replaces all four values in one call.
     */
    var admobNativeLayout = -1
    var caulyNativeLayout = -1
    var facebookNativeLayout = -1
    var wadnativeLayout = -1
    var nativeListener: NativeAdsListener? = null
    var nativeListListener: ListNativeAdsListener?= null
    var bannerListener: BannerAdsListener? = null
    var interstitialAdsListener: InterstitialAdsListener? = null
    var testKey: String? = null
    var logMode = false

    /**
     * Does not check whether AdsMobile has initialized; only AdsMobile.getAdsMgr applies that
     * check.
     */
    fun build(): AdsMgr = AdsMgr(this)

    fun addAdsPopupListener(listener: InterstitialAdsListener) : Builder {
        this.interstitialAdsListener = listener
        return this
    }

    fun addAdsNativeListener(listener: NativeAdsListener): Builder {
        this.nativeListener = listener
        return this
    }

    /**
     * Unlike the other add methods, this one accepts null, so it can clear a banner listener set
     * earlier.
     */
    fun addAdsBannerListener(listener: BannerAdsListener?) : Builder {
        this.bannerListener = listener
        return this
    }

    fun addAdsListNativeListener(listener: ListNativeAdsListener): Builder {
        this.nativeListListener = listener
        return this
    }

    fun addNativeLayout(admob_native: Int, cauly_native: Int, fan_native: Int, wad_native: Int): Builder {
        this.admobNativeLayout = admob_native
        this.caulyNativeLayout = cauly_native
        this.facebookNativeLayout = fan_native
        this.wadnativeLayout = wad_native
        return this
    }

    fun addTestDevice(testKey: String): Builder {
        this.testKey = testKey
        return this
    }

    fun addXwLogMode(mode: Boolean): Builder {
        logMode = mode
        return this
    }
}
