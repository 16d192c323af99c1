package dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** A progress dialog over an activity while its lists load; hide() is called once they have loaded. */
class Loader(private val activity: Activity) {
	private var dialog: Dialog? = null

	fun show() {
		// No second dialog while one shows, and none over a finishing activity.
		if (activity.isFinishing || dialog?.isShowing == true) return
		dialog = Dialog(activity).apply {
			setContentView(ProgressBar(activity))
			setCancelable(false)
			show()
		}
	}

	fun hide() {
		dialog?.dismiss()
		// Calling hide twice is harmless; a later show builds a new dialog.
		dialog = null
	}
}
