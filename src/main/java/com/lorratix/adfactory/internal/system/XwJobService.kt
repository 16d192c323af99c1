/*
 * Runs as a scheduled job that walks stored ad-click records on the IO dispatcher. Records older
 * than one hour are deleted. For a click whose package is now installed, the job reports an
 * activity to the server and deletes the record once a response arrives. Then it calls jobFinished
 * on the main thread without rescheduling. A helper appends text to a log file in a folder on
 * external storage.
 */
package com.lorratix.adfactory.internal.system

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.os.Environment
import android.util.Log
import com.lorratix.adfactory.internal.db.XwAppDatabase
import com.lorratix.adfactory.internal.db.data.vo.XwVoAdsClick
import com.lorratix.adfactory.internal.lib.XwEncrypt
import com.lorratix.adfactory.internal.lib.XwMobileAds
import com.lorratix.adfactory.net.NetRetrofit
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import netmodel.ActResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class XwJobService : JobService() {

    companion object {
        val TAG = XwJobService::class.simpleName
    }

    private val XWLIB = "XwLib"
    private val LOG_FILE_NAME = "log.txt"

    /**
     * Appends str to the log file in the folder from makeMyAppFolder. It returns silently when
     * that folder is unavailable and prints I/O errors instead of throwing.
     */
    private fun writeLog(str: String) {
        val path = makeMyAppFolder(this, this)

        if (path.isEmpty()) return

        try {
            val fos = FileOutputStream("$path/$LOG_FILE_NAME", true)
            val bis = BufferedWriter(OutputStreamWriter(fos))

            bis.write(str)
            bis.flush();
            bis.close();
            fos.close();
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the absolute path of the XWLIB folder under external storage, creating it if absent.
     * It returns an empty string when the folder is missing and mkdirs fails.
     */
    private fun makeMyAppFolder(service: XwJobService, context: Context) : String {
        val filePath = File(Environment.getExternalStorageDirectory(), service.XWLIB)

        if (!filePath.exists()) {
            if (filePath.mkdirs()) {
                return filePath.absolutePath
            }
        } else {
            return filePath.absolutePath
        }

        return ""
    }

    private val m_scope = CoroutineScope(Dispatchers.Main)

    override fun onStartJob(params: JobParameters?): Boolean {
        Log.d(TAG, "onStartJob")
        val clickDao = XwAppDatabase.getInstance(applicationContext).clickDao()
        m_scope.launch {
            withContext(Dispatchers.IO) {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("ko", "KR"))
                val clicks: List<XwVoAdsClick> = clickDao.getAll()

                for (i in clicks.indices) {

                    // Records whose createTime does not parse to a date are skipped and left in
                    // the table.
                    val date = format.parse(clicks[i].createTime) ?: continue
                    //작업을 시작한 시점의 시간(현재계산하고 있는 시간)
                    val curr = System.currentTimeMillis()
                    val time = date.time

                    // 한 시간 이후 삭제
                    val diff = curr - time

                    // One hour is 60*60*1000 = 3,600,000 ms, so a click created 61 minutes ago
                    // gives diff 3,660,000 and is deleted.
                    if (diff > 60 * 60 * 1000) {
                        clickDao.delete(clicks[i])
                        continue
                    }

                    // 깔려있나 확인하고 깔려 있으면 activity 서버 전송
                    if (XwMobileAds.checkInstallPackage(this@XwJobService, clicks[i].strPackage)) {
                        val click = clicks[i]
                        // The record is deleted only in onResponse, so a failed request leaves it
                        // for a later run.
                        NetRetrofit.sendAct(this@XwJobService, XwEncrypt.decodeText(click.akey),1, click.click_seq, object : Callback<ActResponse> {
                            override fun onFailure(call: Call<ActResponse>, t: Throwable) {}
                            override fun onResponse(call: Call<ActResponse>, response: Response<ActResponse>) {
                                // The delete runs on a new thread rather than on the thread
                                // delivering the callback.
                                val thread: Thread = object : Thread() {
                                    override fun run() {
                                        clickDao.delete(click)
                                    }
                                }
                                thread.start()
                            }
                        })
                    }
                }
            }
            // Reached once the loop ends, so it can run before pending sendAct responses arrive.
            withContext(Dispatchers.Main) {
                jobFinished(params, false)
            }
        }

        // Returning true tells the system the work continues until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }


}
