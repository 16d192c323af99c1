package listeners

import android.view.View
import com.zentatia.trot.view.activity.LinkPlayActivity

/** The lyrics expand button: switches between the player and the full lyrics view. */
class LyricsExpandClickListener(private val activity: LinkPlayActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		// Holds no state; each press toggles the panel.
		activity.toggleLyricsPanel()
	}
}
