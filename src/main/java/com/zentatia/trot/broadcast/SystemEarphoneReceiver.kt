/*
 * Handles the system media-button broadcast by taking the KeyEvent from the intent and toggling
 * playback on the running PlayService. Play state 2 starts playback and state 3 pauses it.
 */
package com.zentatia.trot.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import com.zentatia.trot.service.PlayService

class SystemEarphoneReceiver : BroadcastReceiver() {
    @SuppressWarnings("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_MEDIA_BUTTON != intent.action) return

        val keyEvent = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as KeyEvent

        val action = keyEvent.action

        PlayService.instance?.let {
            // A single press delivers a down event and an up event, so acting only on ACTION_DOWN
            // keeps one press from toggling twice.
            if (action == KeyEvent.ACTION_DOWN) {
                // Toggle playback depending on the current play state
                when (it.getPlayState()) {
                    2 -> {
                        it.startPlayback()
                    }
                    3 -> {
                        it.pausePlayback()
                    }
                }
            }
        }
    }
}
