/*
 * Carries a Gson-decoded network response, each field bound to the JSON key named in its
 * @SerializedName.
 */
package com.lorratix.adfactory.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep them; data stays a raw string.
 */
data class NetAdsData(
    @SerializedName("res_code") val res_code: Int? = -1,
    @SerializedName("res_msg") val res_msg: String = "",
    @SerializedName("time_out") val time_out: Long = 0,
    @SerializedName("sp_sptype") val sp_sptype: Int = 1,
    @SerializedName("sp_pitv") val sp_pitv: Int = 0,
    @SerializedName("op_pitv") val op_pitv: Int = 0,
    @SerializedName("stat_state") val stat_state: Int = 0,
    @SerializedName("data") val jsonData: String = ""
)
