package listeners

import android.view.View
import app.dialog.TimerDialog
import app.listeners.LinkPlayDismissListener
import com.zentatia.trot.view.activity.LinkPlayActivity

/** The timer button: opens the sleep timer dialog, kept in activity.helper until it closes. */
class SleepTimerClickListener(private val activity: LinkPlayActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		val dialog = TimerDialog(activity)
		dialog.listener = LinkPlayDismissListener(activity)
		// Kept so the dismiss listener can reach the dialog.
		activity.helper = dialog
		dialog.show()
	}
}
