/*
 * Callbacks for interstitial load, show and close outcomes; a successful load passes the ad key.
 */
package com.lorratix.adfactory.listener

interface InterstitialAdsListener {

    fun onInterstitialLoaded(adKey: String)
    fun onInterstitialFailToLoad(errorMsg: String)
    fun onInterstitialOpend()
    fun onInterstitialFailToShow(errorMsg: String)
    fun onInterstitialClose()
    fun onInterstitialCauly()

}
