package com.lorratix.adfactory.internal.ads.handler

/**
 * A house popup's events, each with the ad's ad_seq (XwAdsEventReceiver delivers them).
 */
interface XwAdsListener {
    fun onAdLoaded(adSeq: Int)
    /**
     * errorCode comes with the ad_seq of the ad that failed.
     */
    fun onAdFailedToLoad(adSeq: Int, errorCode: Int)
    fun onAdOpened(adSeq: Int)
    fun onAdClosed(adSeq: Int)
    fun onAdClicked(adSeq: Int)
}
