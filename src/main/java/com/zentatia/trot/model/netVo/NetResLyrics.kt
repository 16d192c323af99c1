package com.zentatia.trot.model.netVo

import com.google.gson.annotations.SerializedName as b_2

/**
 * Lyrics response; missing keys leave each text field an empty string and res_code 0.
 */
class NetResLyrics {
    @b_2("res_code") var res_code: Int = 0
    @b_2("res_msg") var res_msg: String = ""
    @b_2("title") var title: String = ""
    @b_2("singer") var singer: String = ""
    @b_2("lyrics1") var lyrics1: String = ""
    @b_2("lyrics2") var lyrics2: String = ""
    @b_2("lyrics3") var lyrics3: String = ""

}
