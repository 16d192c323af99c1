/*
 * Mirrors native ad results onto an ExitDialog: a failure hides the ad container and shows the
 * first message, a load shows the container and the second message, and adsLoaded records which
 * one happened.
 */
package app.dialog

import android.view.View
import com.lorratix.adfactory.listener.NativeAdsListener
import com.zentatia.trot.R

class ExitDialogAdsListener(
    val dialog: ExitDialog,
) : NativeAdsListener {
    override fun onNativeFailToLoad(errorMessage: String) {
        dialog.binding.exitAdsContainer.visibility = View.GONE
        dialog.binding.label.text = dialog.activity.getString(R.string.exit_dialog_msg1)
        dialog.adsLoaded = false
    }

    override fun onNativeLoaded() {
        dialog.binding.exitAdsContainer.visibility = View.VISIBLE
        dialog.binding.label.text = dialog.activity.getString(R.string.exit_dialog_msg2)
        dialog.adsLoaded = true
    }
}
