/*
 * Builds the exit prompt and attaches cancel and exit click listeners when constructed;
 * ExitDialogAdsListener updates the label and adsLoaded as a native ad loads or fails, and
 * cancelExit undoes that state.
 */
package app.dialog

import android.app.Activity
import app.binding.TextRowBinding
import com.lorratix.adfactory.AdsMgr
import com.zentatia.trot.R

class ExitDialog(act: Activity) : FullScreenDialog(act) {
    val activity: Activity = act
    lateinit var binding: TextRowBinding
    var adsMgr: AdsMgr? = null
    var adsLoaded = false

    init {
        with(layoutInflater.inflate(R.layout.dialog_exit, null, false)) {
            val viewBinding = TextRowBinding.bind(this)
            binding = viewBinding
            setContentView(viewBinding.root)
            viewBinding.cancelTv.setOnClickListener(CancelExitListener(this@ExitDialog))
            viewBinding.exitTv.setOnClickListener(ConfirmExitListener(this@ExitDialog))
        }
        cancel()
        window?.attributes?.run {
            windowAnimations = R.style.DialogAnimation
        }
    }

    /**
     * Releases the ad manager, restores the first message and clears adsLoaded before closing.
     */
    fun cancelExit() {
        adsMgr?.onDestroy()
        binding.label.text = activity.getString(R.string.exit_dialog_msg1)
        adsLoaded = false
        dismiss()
    }

    /**
     * Back goes through cancelExit instead of reporting action 1 to the listener.
     */
    override fun onBackPressed() {
        cancelExit()
    }
}
