/*
 * Stores the result of a heartbeat sent by AppService in shared preferences. Every response stores
 * the check time. Only a body whose res_code is 0 also stores that time as the last success and
 * writes true; any other code or an empty body writes false. A network failure only logs, and the
 * stored values stay as they were.
 */
package com.zentatia.trot.service

import android.util.Log
import app.prefs.PrefsReader
import com.zentatia.trot.model.netVo.ResCodeVo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class HeartbeatCallback(private val service: AppService) : Callback<ResCodeVo?> {
    override fun onResponse(call: Call<ResCodeVo?>, response: Response<ResCodeVo?>) {
        try {
            val resObj = response.body()
            val time = System.currentTimeMillis()
            // JobHbService reads this key and the success time to decide when to check again.
            PrefsReader.saveLong(service.applicationContext, "LastHeartbeatCheckTime", time)
            var sendSuccess = false
            if (resObj?.res_code == 0) sendSuccess = true

            if (sendSuccess) {
                PrefsReader.saveBoolean(service.applicationContext, "LastHeartbeatCheckResult", true) //send succ
                PrefsReader.saveLong(service.applicationContext, "LastHeartbeatSuccessTime", time)
            } else {
                PrefsReader.saveBoolean(service.applicationContext, "LastHeartbeatCheckResult", false) //send fail
            }
        } catch (e: Exception) {
            Log.e(AppService.TAG, "heartBeat Fail")
        }
    }

    override fun onFailure(call: Call<ResCodeVo?>, t: Throwable) {
        Log.e(AppService.TAG, "heartBeat Fail")
    }
}
