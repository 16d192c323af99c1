/*
 * Callbacks reporting whether a native ad loaded or failed to load.
 */
package com.lorratix.adfactory.listener

interface NativeAdsListener {

    fun onNativeLoaded()
    fun onNativeFailToLoad(errorMsg: String)

}
