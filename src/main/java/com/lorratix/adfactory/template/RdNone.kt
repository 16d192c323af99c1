/*
 * Implements Ads with no ad network behind it. Every load call reports failure with the message
 * "No Ads" to its listener, and showInterstitial returns false. The lifecycle hooks do nothing, so
 * it can stand in wherever an Ads instance is expected.
 */
package com.lorratix.adfactory.template

import android.view.ViewGroup
import com.lorratix.adfactory.etc.PopUpOption
import com.lorratix.adfactory.listener.BannerAdsListener
import com.lorratix.adfactory.listener.InterstitialAdsListener
import com.lorratix.adfactory.listener.ListNativeAdsListener
import com.lorratix.adfactory.listener.NativeAdsListener

class RdNone() :Ads() {
    /**
     * Passes true as setLog's first argument, where RdUnity passes its test-mode flag instead.
     */
    override val log: (String) -> Any
        get() = {message : String -> setLog(true, message)}


    override fun setTestDevice(testKey: String, value: Boolean) {
        log("No Ads, check the adType of getAds")
    }

    override val setLog: (Boolean, String) -> Unit
        get() = super.setLog

    override fun onResume() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }


    override fun loadBanner(container:ViewGroup, bannerId: String, listener: BannerAdsListener?) {
        log("No Ads, check the adType of getAds")
        // A null listener means the failure is only logged.
        listener?.onBannerFailToLoad("No Ads")
    }

    override fun loadListNative(lostNativeId:String, listNativeAdsListener: ListNativeAdsListener) {
        // The listener here is non-null, so the failure callback always fires.
        listNativeAdsListener.onListNativeFail("No Ads")
    }

    override fun loadNative(container:ViewGroup, nativeId: String, listener: NativeAdsListener?) {
        listener?.onNativeFailToLoad("No Ads")
    }

    override fun loadInterstitial(interstitialId: String, option: PopUpOption, listener: InterstitialAdsListener?) {
        listener?.onInterstitialFailToLoad("No Ads")
    }
    override fun showInterstitial() :Boolean{
        // False tells the caller that no interstitial was shown.
        return false
    }

}
