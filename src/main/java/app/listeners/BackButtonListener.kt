package app.listeners

import android.app.Activity
import android.view.View

// The guide screen's back image: closes the screen.
class BackButtonListener(private val activity: Activity) : View.OnClickListener {
	/**
	 * v is nullable, so the finish also happens when no view is given.
	 */
	override fun onClick(v: View?) {
		activity.finish()
	}
}
