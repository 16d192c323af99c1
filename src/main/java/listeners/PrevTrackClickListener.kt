/*
 * Refuses with a toast while the play state is 0, 1 or 4. Otherwise it finds the current song's
 * index and asks PlayService to play the song chosen before it from the same list.
 */
package listeners

import android.content.Context
import android.view.View
import android.widget.Toast
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.LinkPlayActivity
import kotlin.random.Random

/**
 * The previous button: the mirror of NextTrackClickListener (a random other song when shuffle is
 * on, else the one before, wrapping to the last).
 */
class PrevTrackClickListener(private val activity: LinkPlayActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		val playState = PlayService.instance?.getPlayState()
		if (playState == 0 || playState == 1) {
			Toast.makeText(activity, activity.getString(R.string.play_ready_msg), Toast.LENGTH_SHORT).show()
			return
		} else if (playState == 4) {
			Toast.makeText(activity, activity.getString(R.string.play_error_msg), Toast.LENGTH_SHORT).show()
			return
		}
		val linkArray = activity.playLinkArr
		val current = activity.currentLink ?: return
		if (linkArray.size == 1 || current.strLink.isEmpty()) return
		var currentIndex = 0
		// The last match wins; with no match the index stays 0, so the plain step wraps to the
		// last song.
		linkArray.forEachIndexed { i, vo -> if (vo.appLinkId == current.appLinkId) currentIndex = i }
		var playIndex = currentIndex - 1
		if (activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getBoolean("PlayRandom", false) && linkArray.size > 1) {
			// The size check above leaves at least two songs, so this loop ends.
			do { playIndex = Random.nextInt(linkArray.size) } while (playIndex == currentIndex)
		}
		// With five songs and the current one at index 0, -1 wraps to 4.
		if (playIndex < 0) playIndex = linkArray.size - 1
		PlayService.PlayControl.startPlay(activity, playIndex, activity, linkArray)
	}
}
