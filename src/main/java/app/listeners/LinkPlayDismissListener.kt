/*
 * For any dialog button, calls the activity's restoreTimer and then dismisses its helper, if one
 * is set.
 */
package app.listeners

import app.dialog.FullScreenDialog
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.view.activity.LinkPlayActivity

class LinkPlayDismissListener(private val activity: LinkPlayActivity) : DialogClickListener {
	override fun onDialogButtonClick(dlg: FullScreenDialog, which: Int) {
		activity.restoreTimer()
		if (activity.helper != null) activity.helper!!.dismiss()
		// Set to null even when it was already null, so a later click skips the dismiss.
		activity.helper = null
	}
}
