/*
 * Holds seven placement lists of ad entries, each read from its own JSON field. changeNewAdmobInfo
 * and filterAds edit these lists in place, while concatenate builds a new list.
 */
package com.lorratix.adfactory.model

import com.lorratix.adfactory.AdsMobile
import com.lorratix.adfactory.etc.AdsConst.ADTYPE_NEW_ADMOB
import com.google.gson.annotations.SerializedName

data class AdsData(
    @SerializedName("main_banner")
    val arrMainBanner: AdsInfoArray = AdsInfoArray(),

    @SerializedName("etc_banner")
    val arrEtcBanner: AdsInfoArray = AdsInfoArray(),

    @SerializedName("start_popup")
    val arrStartPopup: AdsInfoArray = AdsInfoArray(),

    @SerializedName("play_popup")
    val arrPlayPopup: AdsInfoArray = AdsInfoArray(),

    @SerializedName("play_native")
    val arrPlayNative: AdsInfoArray = AdsInfoArray(),

    @SerializedName("list_native")
    val arrListNative: AdsInfoArray = AdsInfoArray(),

    @SerializedName("exit_native")
    val arrExitNative: AdsInfoArray = AdsInfoArray()

)
{
    private fun changeAdKey(list : AdsInfoArray, adType : Int, newKey : String)
    {
        for(adInfo in list)
        {
            if(AdsMobile.parseAdTypeString(adInfo.ad_type) == adType)
            {
                // Entries with an empty key stay empty, so only entries that already had a key get
                // the new one.
                if(adInfo.ad_key.isNotEmpty())
                    adInfo.ad_key = newKey
            }
        }
    }

    /**
     * Each list takes its matching key from xwNewAdmobInfo; entries of other ad types keep their
     * keys.
     */
    fun changeNewAdmobInfo(xwNewAdmobInfo : XwNewAdmobInfo)
    {
        changeAdKey(this.arrMainBanner, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.mainBannerKey)
        changeAdKey(this.arrEtcBanner, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.etcBannerKey)
        changeAdKey(this.arrStartPopup, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.startPopupKey)
        changeAdKey(this.arrPlayPopup, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.playPopupKey)
        changeAdKey(this.arrPlayNative, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.playNativeKey)
        changeAdKey(this.arrListNative, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.listNativeKey)
        changeAdKey(this.arrExitNative, ADTYPE_NEW_ADMOB, xwNewAdmobInfo.exitNativeKey)
    }

    /**
     * Leaves this object's lists untouched; e.g. lists of sizes 2 and 3 give a new list of 5 in
     * argument order, with ad_position left at 0.
     */
    fun concatenate(vararg lists: AdsInfoArray): AdsInfoArray {
        val result = AdsInfoArray()
        for (list in lists) {
            result.addAll(list)
        }
        return result
    }

    private fun filteringAds(list : AdsInfoArray, adType : Int)
    {
        // An explicit iterator lets remove() delete while walking; removing through the list
        // inside a for loop would throw ConcurrentModificationException.
        val listitr = list.iterator()
        while (listitr.hasNext()) {
            val adInfo = listitr.next()
            if (AdsMobile.parseAdTypeString(adInfo.ad_type) == adType) {
                listitr.remove()
            }
        }
    }

    /**
     * Removes every entry of adType from all seven lists; a list holding only that type ends up
     * empty.
     */
    fun filterAds(adType : Int)
    {
        filteringAds(this.arrMainBanner, adType)
        filteringAds(this.arrEtcBanner, adType)
        filteringAds(this.arrStartPopup, adType)
        filteringAds(this.arrPlayPopup, adType)
        filteringAds(this.arrPlayNative, adType)
        filteringAds(this.arrListNative, adType)
        filteringAds(this.arrExitNative, adType)
    }
}
