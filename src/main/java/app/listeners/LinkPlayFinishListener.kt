/*
 * Closes the play activity and every activity below it in the task when the dialog reports button
 * 0; other buttons do nothing.
 */
package app.listeners

import app.dialog.FullScreenDialog
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.view.activity.LinkPlayActivity

class LinkPlayFinishListener(private val activity: LinkPlayActivity) : DialogClickListener {
	override fun onDialogButtonClick(dlg: FullScreenDialog, which: Int) {
		if (which == 0) {
			activity.finishAffinity()
			System.runFinalization()
		}
	}
}
