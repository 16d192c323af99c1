package app.listeners

import android.content.DialogInterface
import com.zentatia.trot.view.activity.MainActivity

/** The offline alert's buttons: OK closes the alert and the app, cancel only the alert. */
class StartupAlertPositiveListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) {
		// Dismissed before the finish, so the alert is closed before its activity goes away.
		dialog.dismiss()
		activity.finish()
	}
}

/**
 * Holds no activity, since cancel only closes the alert.
 */
class StartupAlertNegativeListener : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
