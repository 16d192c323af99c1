/*
 * Base for the app's full-screen dialogs: it forwards action codes to an optional
 * DialogClickListener and toggles the light status bar appearance, clearing it when shown and
 * setting it again when dismissed. Back presses report action 1 unless a subclass overrides
 * onBackPressed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import app.dialog.listener.DialogClickListener
import com.zentatia.trot.R

open class FullScreenDialog(context: Context) : Dialog(context, R.style.FullScreenDialogTheme) {
    var listener: DialogClickListener? = null

    /**
     * Does nothing when no listener is set; otherwise passes this dialog with the action code.
     */
    fun notifyListener(action: Int) {
        listener?.onDialogButtonClick(this, action)
    }

    final override fun dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and later use the insets controller, and older versions OR the deprecated
            // flag into the decor view.
            window?.insetsController?.run { setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) }
        } else {
            window?.decorView?.run {
                @Suppress("DEPRECATION")
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        super.dismiss()
    }

    override fun onBackPressed() {
        notifyListener(1)
    }

    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener(listener)
    }

    final override fun show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A value of 0 under the light-status-bar mask clears only that bit.
            window?.insetsController?.run { setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) }
        } else {
            window?.decorView?.run {
                @Suppress("DEPRECATION")
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        super.show()
    }

    companion object {
        const val DEFAULT_ACTION: Int = 0
    }
}
