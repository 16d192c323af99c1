/*
 * Runs as a scheduled job and sends a heartbeat only when the stored times say one is due, using
 * the same preference keys as HeartbeatCallback. onStartJob returns false when no request is
 * needed, so the job ends at once. Otherwise it starts the request and returns true, which keeps
 * the job open until the callback calls jobFinished.
 */
package com.zentatia.trot.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.util.Log
import app.prefs.PrefsReader
import app.network.RemoteApi
import com.zentatia.trot.model.netVo.ResCodeVo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JobHbService : JobService() {
    val TAG: String = "JobHbService"

    override fun onStartJob(params: JobParameters?): Boolean {
        val appContext: Context = this.applicationContext
        val now = System.currentTimeMillis()
        val lastCheckTime = PrefsReader.getLong2(appContext, "LastHeartbeatCheckTime")
        val lastHeartbeatTime = PrefsReader.getLong2(appContext, "LastHeartbeatSuccessTime")

        // 12 hours is 43,200,000 ms. For example, a success 5 hours ago gives a difference of
        // 18,000,000, so nothing is sent.
        if (lastHeartbeatTime > 0 && (now - lastHeartbeatTime) < (1000 * 60 * 60 * 12)) { //12시간 이내에 send 성공이 있었다면 체크하지 않음
            return false
        }

        // When the last success is older, a check with any outcome within the last hour also
        // skips. If the stored success time is not above 0, both guards pass and a heartbeat is
        // sent.
        if (lastHeartbeatTime > 0 && (now - lastCheckTime) < (1000 * 60 * 60)) { //마지막 체크로 부터 1시간 안지났다면 체크하지 않음
            return false
        }

        RemoteApi.sendHeartbeat(this, object : Callback<ResCodeVo?> {
            override fun onResponse(call: Call<ResCodeVo?>, response: Response<ResCodeVo?>) {
                try {
                    val resObj = response.body()
                    val time = System.currentTimeMillis()
                    PrefsReader.saveLong(applicationContext, "LastHeartbeatCheckTime", time)
                    var sendSuccess = false
                    if (resObj?.res_code == 0) sendSuccess = true

                    if (sendSuccess) {
                        PrefsReader.saveBoolean(applicationContext, "LastHeartbeatCheckResult", true) //send succ
                        // This saves the job's start time, not the later response time stored as
                        // the check time, so the success time can precede the check time.
                        PrefsReader.saveLong(applicationContext, "LastHeartbeatSuccessTime", now)
                    } else {
                        PrefsReader.saveBoolean(applicationContext, "LastHeartbeatCheckResult", false) //send fail
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "heartBeat Fail")
                }

                // A parsed response finishes the job without asking for a reschedule, whether it
                // succeeded or not.
                jobFinished(params, false)
            }

            // A network failure finishes the job and asks for a retry.
            override fun onFailure(call: Call<ResCodeVo?>, t: Throwable) {
                jobFinished(params, true)
            }
        })

        return true
    }

    /**
     * Returning false means a job the system stops is not rescheduled.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
