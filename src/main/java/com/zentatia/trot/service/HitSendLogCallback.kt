/*
 * Callback for the hit that AppService command 3 sends; it ignores responses and logs only
 * failures.
 */
package com.zentatia.trot.service

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HitSendLogCallback : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>,
        response: Response<JsonObject?>
    ) {
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        Log.d(AppService.TAG, "fail to hitsend2")
    }
}
