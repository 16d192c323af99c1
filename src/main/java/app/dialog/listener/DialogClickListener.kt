package app.dialog.listener

import app.dialog.FullScreenDialog

/** A dialog's result: 0 confirm/exit, 1 back/cancel, 11 go to the store. */
fun interface DialogClickListener {
	/**
	 * which is the code the button passed to notifyListener.
	 */
	fun onDialogButtonClick(dlg: FullScreenDialog, which: Int)
}
