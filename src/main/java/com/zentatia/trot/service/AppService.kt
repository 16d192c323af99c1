/*
 * Runs one network command for each start request on its own thread and then stops itself; it
 * cannot be bound. onStartCommand reads an integer CMD and two strings from the intent and hands
 * them to a CommandThread. Code 1 sends a heartbeat, codes 2 and 3 send a hit through different
 * RemoteApi calls, and any other nonzero code sends nothing. When the thread's work returns, it
 * posts an empty message to StopHandler, which calls stopSelf() on the main looper. So every
 * command ends by stopping the service, and m_hThreadExit must exist from onCreate before any
 * thread finishes.
 */
package com.zentatia.trot.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import app.network.RemoteApi

class AppService : Service() {
    lateinit var m_hThreadExit: StopHandler

    override fun onCreate() {
        m_hThreadExit = StopHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if(intent!=null) {
                val cmd = intent.getIntExtra("CMD", DEFAULT_CODE)
                if(cmd!= DEFAULT_CODE) {
                    // Both strings must be present for every nonzero command, even a heartbeat; a
                    // missing one throws here, and the outer catch drops the request without
                    // starting a thread.
                    val param1 = intent.getStringExtra("PARAM1")!!
                    val param2 = intent.getStringExtra("PARAM2")!!
                    CommandThread(cmd, param1, param2).start()
                }
            }

        } catch (e: Exception) {

        }
        // If the process is killed, the system does not restart the service for this request.
        return START_NOT_STICKY
    }

    inner class CommandThread internal constructor(cmd: Int, param1: String, param2: String) : Thread() {
        val cmd: Int
        var param1 = ""
        var param2 = ""
        override fun run() {
            if (cmd == 1) { //heartbeat
                RemoteApi.sendHeartbeat(this@AppService, HeartbeatCallback(this@AppService))
            } else if (cmd == 2) { //hit send
                try {
                    RemoteApi.sendAppHit(this@AppService, param1, param2, HitSendCallback())
                } catch (e: Exception) {
                    Log.d(TAG, "cmdHitSend: " + e.message)
                }
            } else if (cmd == 3) { //hit send2
                try {
                    RemoteApi.sendAppHitFromService(this@AppService, param1, param2, HitSendLogCallback())
                } catch (e: Exception) {
                    Log.d(TAG, "cmdHitSend: " + e.message)
                }
            }
            m_hThreadExit.sendEmptyMessage(0)
        }

        init {
            this.cmd = cmd
            this.param1 = param1
            this.param2 = param2
        }
    }

    inner class StopHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                stopSelf()
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val TAG = "AppService"
        /**
         * getIntExtra returns this when CMD is absent, and the request is then ignored.
         */
        private const val DEFAULT_CODE = 0
    }
}
