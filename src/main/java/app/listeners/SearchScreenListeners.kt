package app.listeners

import android.view.View
import android.widget.Toast
import com.zentatia.trot.R
import com.zentatia.trot.service.PlayService
import com.zentatia.trot.view.activity.SearchActivity

/** The search screen's back button: leaves the screen. */
class BackClickListener(private val activity: SearchActivity) : View.OnClickListener {
	/**
	 * Finishing is the whole action; no search state is kept here.
	 */
	override fun onClick(view: View) = activity.finish()
}

/** The search bar's button: runs the search, as the keyboard's search action does. */
class SearchBarClickListener(private val activity: SearchActivity) : View.OnClickListener {
	override fun onClick(view: View) = activity.filterSearch()
}

/** The play bar's play/pause button; with no song playing it shows the play guide, as next does. */
class PlayPauseClickListener(private val activity: SearchActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		// Read once, so the null check and the call use the same instance.
		val service = PlayService.instance
		// The guide depends only on whether a service instance exists, not on whether it is
		// playing.
		if (service == null) Toast.makeText(activity, activity.getString(R.string.play_guide), Toast.LENGTH_SHORT).show()
		else service.togglePlayPause()
	}
}

/** The play bar's previous button; with no song playing it shows the play guide, as next does. */
class PrevClickListener(private val activity: SearchActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		// Read once, so the null check and the call use the same instance.
		val service = PlayService.instance
		if (service == null) Toast.makeText(activity, activity.getString(R.string.play_guide), Toast.LENGTH_SHORT).show()
		else service.playPrevious()
	}
}
