package com.zentatia.trot.service

import android.util.Log
import com.google.gson.JsonObject as ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Any response is ignored, including HTTP errors; only transport failures are logged.
 */
class HitSendCallback : Callback<ApiResponse?> {
    override fun onResponse(
        call: Call<ApiResponse?>,
        response: Response<ApiResponse?>
    ) {
    }

    override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
        Log.d(AppService.TAG, "fail to hitsend")
    }
}
