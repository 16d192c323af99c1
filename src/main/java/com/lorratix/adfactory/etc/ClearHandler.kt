/*
 * Runs a one-shot timeout. startTime posts a message delayed by time seconds. When the message
 * arrives, handleMessage notifies the listener, but only while the weakly held activity still
 * exists. For example, a time of 5 gives a delay of 5000 ms.
 */
package com.lorratix.adfactory.etc

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.lorratix.adfactory.listener.InterstitialTimerListener
import java.lang.ref.WeakReference

class ClearHandler(act: Activity, private val time: Int, private val interstitialTimerListener: InterstitialTimerListener):
    Handler() {

    private var CLEAR_MESSAGE: Int = 0
    private var weakRef: WeakReference<Activity> = WeakReference(act)

    private fun stopTime()
    {
        removeMessages(CLEAR_MESSAGE)
    }
    override fun handleMessage(msg: Message)
    {
        if(weakRef.get() != null) {
            println("XwAds_ClearHandler : TimeOut")
            interstitialTimerListener.onInterstitialTimeOut()
            stopTime()
        }
    }
    fun startTime()
    {
        println("XwAds_ClearHandler : Start")
        sendEmptyMessageDelayed(CLEAR_MESSAGE, time * 1000L)
    }
}
