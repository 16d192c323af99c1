/*
 * Finishes the main activity only when the dialog reports button 0; every other button leaves it
 * open.
 */
package app.listeners

import app.dialog.FullScreenDialog
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.view.activity.MainActivity

class MainExitConfirmListener(private val activity: MainActivity) : DialogClickListener {
	override fun onDialogButtonClick(dlg: FullScreenDialog, which: Int) {
		if (which == 0) activity.finish()
	}
}
