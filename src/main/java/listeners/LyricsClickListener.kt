package listeners

import android.view.View
import com.zentatia.trot.view.activity.LinkPlayActivity

/** The lyrics button: loadLyrics turns the lyrics on or off. */
class LyricsClickListener(private val activity: LinkPlayActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		// Holds no state; each press goes to loadLyrics.
		activity.loadLyrics()
	}
}
