/*
 * Click listeners that each pass a fixed result code to FullScreenDialog.notifyListener and keep
 * no state. Several buttons share code 0 and two share code 1, so the dialog's listener sees only
 * the result, not which button sent it.
 */
package app.dialog

import android.view.View

/** The dialogs' buttons, each reporting its result code to the dialog's listener (0 exit, 1 cancel, 11 store). */
class SystemCheckClickListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.notifyListener(0)
}

class ConfirmExitListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.notifyListener(0)
}

class CancelExitListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.notifyListener(1)
}

class ExitListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.notifyListener(0)
}

class CancelListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    override fun onClick(view: View) = dialog.notifyListener(1)
}

class ReviewButtonListener(private val dialog: FullScreenDialog) : View.OnClickListener {
    /**
     * 11 is the store result, the only code here besides 0 and 1.
     */
    override fun onClick(view: View) = dialog.notifyListener(11)
}
