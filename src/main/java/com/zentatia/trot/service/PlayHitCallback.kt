/*
 * Callback for a play hit that logs under PlayService's tag; any HTTP response, error codes
 * included, logs as success.
 */
package com.zentatia.trot.service

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PlayHitCallback : Callback<JsonObject?> {
    override fun onResponse(
        call: Call<JsonObject?>,
        response: Response<JsonObject?>
    ) {
        Log.d(PlayService.Companion.TAG, "hit success")
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        Log.d(PlayService.Companion.TAG, "hit fail")
    }
}
