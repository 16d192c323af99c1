/*
 * Builds the review prompt from dialog_review and wires its review, cancel and exit labels to
 * their own listeners. If any of the three views is missing, construction throws a
 * NullPointerException naming the resource.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.zentatia.trot.R

class ReviewDialog(context: Context) : FullScreenDialog(context) {
    init {
        with(layoutInflater.inflate(R.layout.dialog_review, null, false)) {
            // Each lookup fails fast with the resource name, so a layout edit that drops an id
            // surfaces at construction.
            val cancelTv = ViewBindings.findChildViewById<View>(this, R.id.cancel_tv) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.cancel_tv)
                )
            val exitTv = ViewBindings.findChildViewById<View>(this, R.id.exit_tv) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.exit_tv)
                )
            val reviewBtn = ViewBindings.findChildViewById<View>(this, R.id.review_btn) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.review_btn)
                )
            // The cast throws if the layout root is ever changed to another view type.
            val root = this as ConstraintLayout
            setContentView(root)
            reviewBtn.setOnClickListener(ReviewButtonListener(this@ReviewDialog))
            cancelTv.setOnClickListener(CancelListener(this@ReviewDialog))
            exitTv.setOnClickListener(ExitListener(this@ReviewDialog))
        }
        window?.attributes?.run {
            windowAnimations = R.style.DialogAnimation
        }
    }

    /**
     * Back cancels the dialog instead of reporting action 1 to the listener.
     */
    override fun onBackPressed() {
        cancel()
    }
}
