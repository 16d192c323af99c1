/*
 * Holds the login reply that Gson fills from JSON, matching each field to the key named in its
 * @SerializedName annotation. Every field has a default, so the class has a no-argument
 * constructor, and a key missing from the reply leaves 0 or an empty string in place. Fields are
 * var so the parser can set them after construction, and nothing here checks or links their
 * values.
 */
package com.zentatia.trot.model.netVo

import com.google.gson.annotations.SerializedName

/**
 * 로그인 리턴 데이터
 */
class LoginVo {
    /**
     * A reply with no res_code reads as 0 here, so it cannot be told from a real 0, unlike
     * ResCodeVo, which starts at -1.
     */
    @SerializedName("res_code") var res_code: Int = 0
    @SerializedName("res_msg") var res_msg: String = ""
    @SerializedName("user_key") var user_key: String = ""
    /**
     * Version numbers arrive as integers, so a missing code and version 0 look the same to any
     * comparison.
     */
    @SerializedName("app_ver_code") var app_ver_code: Int = 0
    @SerializedName("app_ver_name") var app_ver_name: String = ""
    @SerializedName("market_url") var market_url: String = ""
    @SerializedName("min_ver_code") var min_ver_code: Int = 0
    @SerializedName("pop_ver_code") var pop_ver_code: Int = 0
    @SerializedName("update_type") var update_type: Int = 0
    @SerializedName("first_login") var first_login: Int = 0
    @SerializedName("dpmode") var dpmode: Int = 0
    @SerializedName("allup") var allup: Int = 0
    @SerializedName("sp_type") var sp_type: String = ""
    @SerializedName("sp_ext") var sp_ext: String = ""
    @SerializedName("hit_send") var hit_send: Int = 0
    @SerializedName("group") var group: Int = 0
    @SerializedName("doz_mode") var doz_mode: Int = 0
    @SerializedName("review") var review: Int = 0
    @SerializedName("search") var search: Int = 0
    @SerializedName("sp_am_id") var sp_am_id: String = ""
    @SerializedName("sp_am_ban1") var sp_am_ban1: String = ""
    @SerializedName("sp_am_ban2") var sp_am_ban2: String = ""
    @SerializedName("sp_am_pop1") var sp_am_pop1: String = ""
    @SerializedName("sp_am_pop2") var sp_am_pop2: String = ""
    @SerializedName("sp_am_pop3") var sp_am_pop3: String = ""
    @SerializedName("sp_am_nat1") var sp_am_nat1: String = ""
    @SerializedName("sp_am_nat2") var sp_am_nat2: String = ""
    @SerializedName("sp_am_nat3") var sp_am_nat3: String = ""
    @SerializedName("sp_ba_gkey1") var sp_ba_gkey1: String = ""
    @SerializedName("sp_bpo_gkey1") var sp_bpo_gkey1: String = ""
    @SerializedName("sp_an_pop1") var sp_an_pop1: String = ""
    @SerializedName("sp_an_pop2") var sp_an_pop2: String = ""

    /**
     * Keys in this group are mapped the same way, and string fields stay empty rather than unset
     * when the key is absent.
     */
    @SerializedName("val1") var val1: String = ""
    @SerializedName("doz") var doz: String = ""
    @SerializedName("login_type") var login_type: Int = 0
    @SerializedName("utype") var utype: Int = 0
    @SerializedName("rmode") var rmode: Int = 0
    @SerializedName("login_key") var login_key: String = ""
    @SerializedName("ad_runtime") var ad_runtime: Int = 0
    @SerializedName("sp_sptype") var sp_sptype: Int = 0
    @SerializedName("sp_pitv") var sp_pitv: Int = 0
    @SerializedName("ph_service_key") var ph_service_key: String = ""
    @SerializedName("cm_service_key") var cm_service_key: String = ""
    @SerializedName("ad_key") var ad_key: String = ""
}
