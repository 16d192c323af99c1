package com.zentatia.trot.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat

abstract class PlayStateReceiver : BroadcastReceiver() {
    companion object {
        const val INITIAL_STATE: Int = 0
    }
    fun register(context: Context) {
        val intentFilter = IntentFilter("com.zentatia.trot.STATE_CHANGED")
        // On API 33 and above, registration goes through ContextCompat; older versions use the
        // plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.registerReceiver(context, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else @Suppress("DEPRECATION") context.registerReceiver(this, intentFilter)
    }
    fun unregister(context: Context) = context.unregisterReceiver(this)
    @SuppressWarnings("deprecation")
    override fun onReceive(context: Context, intent: Intent) {
        // Any exception thrown by onStateChanged is logged and swallowed, so a failing subclass never
        // crashes the receiver.
        try {
            when (intent.action) {
                "com.zentatia.trot.STATE_CHANGED" -> {
                    // A missing EXTRA_STATE is treated as state 2.
                    with(intent) { onStateChanged(getIntExtra("EXTRA_STATE", 2)) }
                }
                else -> {}
            }
        }
        catch (e: Exception) { Log.e("PlayStateReceiver", "onStateChanged failed", e) }
    }
    abstract fun onStateChanged(state: Int)
}
