package com.lorratix.adfactory.internal.ads.handler

/**
 * What XwAdsPopup tells its caller (RdXwAds).
 */
interface XwOutAdsListener {
    /**
     * Unlike XwAdsListener, these events carry no ad_seq.
     */
    fun onAdLoaded()
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdOpened()
    fun onAdClosed()
    fun onAdClicked()
}
