/*
 * Gson parses the ad list response into this; keys absent from the JSON keep the defaults, such as
 * -1 for res_code.
 */
package com.lorratix.adfactory.internal.db.data.net

import com.google.gson.annotations.SerializedName
import com.lorratix.adfactory.internal.db.data.voarr.XwAdsArray

data class NetResXwAds(

    @SerializedName("res_code") val res_code:Int = -1,
	@SerializedName("res_msg") val res_msg:String = "",
	@SerializedName("list") val arrAdsList : XwAdsArray = XwAdsArray()
)
