/*
 * Callback contract telling a caller a banner loaded or failed.
 */
package com.lorratix.adfactory.listener

interface BannerAdsListener {

    fun onBannerLoaded()
    fun onBannerFailToLoad(errorMsg: String)

}
