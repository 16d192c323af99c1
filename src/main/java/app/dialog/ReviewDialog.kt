package app.dialog

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.views.ViewFinder
import com.google.android.gms.internal.ads.ke0
import com.zentatia.trot.R

class ReviewDialog(context: Context) : FullScreenDialog(context) {
    init {
        with(layoutInflater.inflate(R.layout.dialog_review, null, false)) {
            // Fails at construction with the resource name when the layout lacks a required view,
            // not later on click.
            val cancelTv = ViewFinder.findChildViewById(this, R.id.cancel_tv) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.cancel_tv)
                )
            val exitTv = ViewFinder.findChildViewById(this, R.id.exit_tv) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.exit_tv)
                )
            val reviewBtn = ViewFinder.findChildViewById(this, R.id.review_btn) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.review_btn)
                )
            val root = this as ConstraintLayout
            // The root is passed twice, as the binding's root and as its last view; fields b, c
            // and d are cancelTv, exitTv and reviewBtn in that order.
            val viewBinding = ke0(root, cancelTv, exitTv, reviewBtn, root)
            setContentView(root)
            (viewBinding.d as TextView).setOnClickListener(ReviewButtonListener(this@ReviewDialog))
            (viewBinding.b as TextView).setOnClickListener(CancelListener(this@ReviewDialog))
            (viewBinding.c as TextView).setOnClickListener(ExitListener(this@ReviewDialog))
        }
        window?.attributes?.run {
            windowAnimations = R.style.DialogAnimation
        }
    }

    /**
     * Back cancels the dialog without notifying the listener.
     */
    override fun onBackPressed() {
        cancel()
    }
}
