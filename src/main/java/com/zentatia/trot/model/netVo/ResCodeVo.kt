package com.zentatia.trot.model.netVo

import com.google.gson.annotations.SerializedName as b_2

class ResCodeVo {
    /**
     * Nullable and defaulting to -1, so -1 means the key was absent, while null can only come from
     * an explicit null value.
     */
    @b_2("res_code") var res_code: Int? = -1
    @b_2("res_msg") var res_msg: String = ""
}
