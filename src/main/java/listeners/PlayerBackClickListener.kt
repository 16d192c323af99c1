package listeners

import android.view.View
import com.zentatia.trot.view.activity.LinkPlayActivity

/** The player's back button: leaves the player screen. */
class PlayerBackClickListener(private val activity: LinkPlayActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		// Closing is left to closeActivity.
		activity.closeActivity()
	}
}
