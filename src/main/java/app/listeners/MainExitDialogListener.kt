/*
 * Cancels and clears any current exit dialog, then acts on the button: 0 finishes the activity, 11
 * opens the store page, and any other value keeps the activity open.
 */
package app.listeners

import app.dialog.ExitDialog
import app.dialog.FullScreenDialog
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.view.activity.MainActivity

class MainExitDialogListener(private val activity: MainActivity) : DialogClickListener {
	override fun onDialogButtonClick(dlg: FullScreenDialog, which: Int) {
		if (activity.exitDialog != null) {
			try {
				// A failure in cancelExit is swallowed, and exitDialog then keeps its old value.
				activity.exitDialog!!.cancelExit()
				activity.exitDialog = null
			} catch (e: Exception) {
			}
		}
		when (which) {
			0 -> {
				activity.finish()
			}

			11 -> {
				MainActivity.openPlayStore(activity)
				// For 11, and in the else branch, a new ExitDialog replaces the one just
				// cancelled.
				activity.exitDialog = ExitDialog(activity)
			}

			else -> activity.exitDialog = ExitDialog(activity)
		}

	}
}
