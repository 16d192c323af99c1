/*
 * Cancels and clears any current review dialog, then acts on the button: 0 finishes the activity,
 * 11 opens the store page and records the click, and other values do nothing more.
 */
package app.listeners

import android.content.Context
import app.dialog.FullScreenDialog
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.view.activity.MainActivity

class MainReviewDialogListener(private val activity: MainActivity) : DialogClickListener {
	override fun onDialogButtonClick(dlg: FullScreenDialog, which: Int) {
		if (activity.reviewDialog != null) {
			try {
				activity.reviewDialog!!.cancel()
			} catch (e: Exception) {
			}
			// Cleared even when cancel throws, unlike the exit dialog handler.
			activity.reviewDialog = null
		}
		when (which) {
			0 -> {
				activity.finish()
			}

			11 -> {
				MainActivity.openPlayStore(activity)
				val prefs = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
				val editor = prefs.edit()
				editor.putBoolean("ReviewClicked", true)
				// apply writes the ReviewClicked flag to the CONFIG preferences asynchronously.
				editor.apply()
			}
		}
	}
}
