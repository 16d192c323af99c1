package com.zentatia.trot.service

import android.util.Log
import com.google.gson.JsonObject as ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit calls onResponse for HTTP error statuses too, so "hit success" includes them.
 */
internal class PlayHitCallback : Callback<ApiResponse?> {
    override fun onResponse(
        call: Call<ApiResponse?>,
        response: Response<ApiResponse?>
    ) {
        Log.d(PlayService.Companion.TAG, "hit success")
    }

    override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
        Log.d(PlayService.Companion.TAG, "hit fail")
    }
}
