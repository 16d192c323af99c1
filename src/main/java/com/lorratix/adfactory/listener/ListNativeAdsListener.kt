/*
 * Both list-native callbacks default to no-ops; success delivers the loaded ad's ViewGroup.
 */
package com.lorratix.adfactory.listener

import android.view.ViewGroup

interface ListNativeAdsListener {

    fun onListNativeLoaded(ads:ViewGroup) { }
    fun onListNativeFail(errorMsg: String) { }

}
