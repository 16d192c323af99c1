/*
 * A list of AdInfo entries that also carries an ad_position number; in AdInfo, only ad_key can be
 * changed.
 */
package com.lorratix.adfactory.model

import com.google.gson.annotations.SerializedName

class AdsInfoArray: ArrayList<AdsInfoArray.AdInfo>() {

    @SerializedName("ad_position")
     var ad_position = 0
    data class AdInfo(
        @SerializedName("ad_id")
        val ad_id: String,
        @SerializedName("ad_type")
        val ad_type: String,
        @SerializedName("ad_key")
        var ad_key: String,
        @SerializedName("ad_seq")
        val ad_seq: Int,
        @SerializedName("order")
        val order: String)
    {

    }

}
