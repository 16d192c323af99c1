/*
 * Reads only the result code and message; res_code stays -1 if absent.
 */
package com.zentatia.trot.model.netVo

import com.google.gson.annotations.SerializedName

class ResCodeVo {
    @SerializedName("res_code") var res_code: Int? = -1
    @SerializedName("res_msg") var res_msg: String = ""
}
