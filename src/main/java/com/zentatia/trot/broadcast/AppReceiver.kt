/*
 * Broadcast receiver whose onReceive reads the incoming intent's action and does nothing further
 * with it.
 */
package com.zentatia.trot.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action
    }
}
