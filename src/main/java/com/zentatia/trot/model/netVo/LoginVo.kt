package com.zentatia.trot.model.netVo

import com.google.gson.annotations.SerializedName as b_2

/**
 * 로그인 리턴 데이터
 */
class LoginVo {
    /**
     * Each property's annotation holds the exact response key it is read from, so renaming a
     * property is safe but changing the annotation string breaks the mapping.
     */
    @b_2("res_code") var res_code: Int = 0
    @b_2("res_msg") var res_msg: String = ""
    /**
     * Empty until a response fills it, so an empty value cannot be told apart from a missing key.
     */
    @b_2("user_key") var user_key: String = ""
    @b_2("app_ver_code") var app_ver_code: Int = 0
    @b_2("app_ver_name") var app_ver_name: String = ""
    @b_2("market_url") var market_url: String = ""
    @b_2("min_ver_code") var min_ver_code: Int = 0
    @b_2("pop_ver_code") var pop_ver_code: Int = 0
    @b_2("update_type") var update_type: Int = 0
    @b_2("first_login") var first_login: Int = 0
    @b_2("dpmode") var dpmode: Int = 0
    @b_2("allup") var allup: Int = 0
    @b_2("sp_type") var sp_type: String = ""
    @b_2("sp_ext") var sp_ext: String = ""
    @b_2("hit_send") var hit_send: Int = 0
    @b_2("group") var group: Int = 0
    @b_2("doz_mode") var doz_mode: Int = 0
    @b_2("review") var review: Int = 0
    @b_2("search") var search: Int = 0
    @b_2("sp_am_id") var sp_am_id: String = ""
    @b_2("sp_am_ban1") var sp_am_ban1: String = ""
    @b_2("sp_am_ban2") var sp_am_ban2: String = ""
    @b_2("sp_am_pop1") var sp_am_pop1: String = ""
    @b_2("sp_am_pop2") var sp_am_pop2: String = ""
    @b_2("sp_am_pop3") var sp_am_pop3: String = ""
    @b_2("sp_am_nat1") var sp_am_nat1: String = ""
    @b_2("sp_am_nat2") var sp_am_nat2: String = ""
    @b_2("sp_am_nat3") var sp_am_nat3: String = ""
    @b_2("sp_ba_gkey1") var sp_ba_gkey1: String = ""
    @b_2("sp_bpo_gkey1") var sp_bpo_gkey1: String = ""
    @b_2("sp_an_pop1") var sp_an_pop1: String = ""
    @b_2("sp_an_pop2") var sp_an_pop2: String = ""

    /**
     * The fields below follow the same rule: missing numeric keys read as 0 and missing text keys
     * as an empty string.
     */
    @b_2("val1") var val1: String = ""
    @b_2("doz") var doz: String = ""
    @b_2("login_type") var login_type: Int = 0
    @b_2("utype") var utype: Int = 0
    @b_2("rmode") var rmode: Int = 0
    @b_2("login_key") var login_key: String = ""
    @b_2("ad_runtime") var ad_runtime: Int = 0
    @b_2("sp_sptype") var sp_sptype: Int = 0
    @b_2("sp_pitv") var sp_pitv: Int = 0
    @b_2("ph_service_key") var ph_service_key: String = ""
    @b_2("cm_service_key") var cm_service_key: String = ""
    @b_2("ad_key") var ad_key: String = ""
}
