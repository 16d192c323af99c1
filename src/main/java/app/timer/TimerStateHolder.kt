package app.timer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.edit
import com.zentatia.trot.service.PlayService

/**
 * Process-wide sleep timer watcher. idleState: nothing watches, a new reservation may start the
 * watch; watchingState: the watch is running. Each second it reads CONFIG ReservedStopTime: a
 * cancelled reservation (0) ends the watch, a passed one stops playback and clears the key.
 */
object TimerStateHolder {
	const val idleState = 0
	const val watchingState = 1
	var state = idleState
	var appContext: Context? = null

	val handler = object : Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message) {
			// With no appContext set, the tick is dropped and no next tick is posted.
			val prefs = appContext?.getSharedPreferences("CONFIG", Context.MODE_PRIVATE) ?: return
			val stopTime = prefs.getLong("ReservedStopTime", 0L)
			if (stopTime == 0L) {
				// A cancelled reservation ends the chain without posting another tick.
				state = idleState
			} else if (stopTime <= System.currentTimeMillis()) {
				// The key is cleared before stopping, so a later tick cannot stop playback again.
				prefs.edit { putLong("ReservedStopTime", 0L) }
				state = idleState
				PlayService.instance?.stopPlayback()
			} else {
				// Checks again every 1000 ms; msg itself is never read.
				sendEmptyMessageDelayed(0, 1000L)
			}
		}
	}
}
