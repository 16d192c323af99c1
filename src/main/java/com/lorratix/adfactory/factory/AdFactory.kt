/*
 * Maps an ad network type code from AdsConst to the matching Ads implementation for the given
 * activity. Some networks are set up right after construction: Cauly is initialized with appId,
 * Unity and Wad are given appId, and the internal type is given AdsMobile.adsInfo.
 */
package com.lorratix.adfactory.factory

import android.app.Activity
import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_ADFIT
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_CAULY
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_FACEBOOK
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_NEW_ADMOB
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_OPENING_ADMOB
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_UNITY
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_WAD
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_XW_INTERNAL
import com.lorratix.adfactory.template.Ads
import com.lorratix.adfactory.template.RdAdFit
import com.lorratix.adfactory.template.RdAdmob
import com.lorratix.adfactory.template.RdAdmobOp
import com.lorratix.adfactory.template.RdCauly
import com.lorratix.adfactory.template.RdFacebook
import com.lorratix.adfactory.template.RdNone
import com.lorratix.adfactory.template.RdUnity
import com.lorratix.adfactory.template.RdWad
import com.lorratix.adfactory.template.RdXwAds

object AdFactory {
    /**
     * appId defaults to empty and is passed only to the Cauly, Unity and Wad branches; the other
     * types ignore it.
     */
    fun getAds(type: Int, activity: Activity, appId: String = "") : Ads{
        // Any code not listed falls to RdNone, including ADTYPE_NOAD, ADTYPE_STARTAPP,
        // ADTYPE_INMOBI and ADTYPE_MIX.
        return when(type) {
            ADTYPE_FACEBOOK -> RdFacebook(activity)
            ADTYPE_NEW_ADMOB -> RdAdmob(activity)
            ADTYPE_OPENING_ADMOB -> RdAdmobOp(activity)
            ADTYPE_CAULY -> RdCauly(activity).apply { initialize(appId) }
            ADTYPE_UNITY -> RdUnity(activity).apply { setAppId(appId) }
            ADTYPE_ADFIT -> RdAdFit(activity)
            ADTYPE_WAD -> RdWad(activity).apply { setAppId(appId) }
            ADTYPE_XW_INTERNAL -> RdXwAds(activity).apply {  setAppInfo(AdsMobile.adsInfo) }
            else -> RdNone()
        }
    }
}
