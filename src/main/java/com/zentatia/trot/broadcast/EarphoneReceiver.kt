/*
 * Toggles playback on the running PlayService when the app's own media-button-click broadcast
 * arrives, and ignores any other action.
 */
package com.zentatia.trot.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zentatia.trot.service.PlayService

class EarphoneReceiver : BroadcastReceiver() {
    companion object {
        const val INITIAL_STATE: Int = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.zentatia.trot.ACTION_MEDIA_BUTTON_CLICK") return

        // With no service instance the broadcast is dropped, and play states other than 2 and 3
        // cause no change.
        PlayService.instance?.let {
            // Toggle playback depending on the current play state
            when (it.getPlayState()) {
                2 -> it.startPlayback()
                3 -> it.pausePlayback()
            }
        }
    }
}
