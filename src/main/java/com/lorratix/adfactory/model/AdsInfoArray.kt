package com.lorratix.adfactory.model

import com.google.gson.annotations.SerializedName as b_2

class AdsInfoArray: ArrayList<AdsInfoArray.AdInfo>() {

    @b_2("ad_position")
     var ad_position = 0
    /**
     * Only ad_key is mutable, which lets AdsData rewrite it in place.
     */
    data class AdInfo(
        @b_2("ad_id")
        val ad_id: String,
        @b_2("ad_type")
        val ad_type: String,
        @b_2("ad_key")
        var ad_key: String,
        @b_2("ad_seq")
        val ad_seq: Int,
        @b_2("order")
        val order: String)
    {

    }

}
