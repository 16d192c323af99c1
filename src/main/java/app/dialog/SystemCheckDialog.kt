/*
 * Full-screen dialog with a single exit label wired to SystemCheckClickListener. Construction
 * throws if the layout lacks exit_tv or its root is not a ConstraintLayout, and Back presses never
 * close it.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.zentatia.trot.R

class SystemCheckDialog(act: Activity) : FullScreenDialog(act) {
    init {
        with(layoutInflater.inflate(R.layout.dialog_system_check, null, false)) {
            val exitTv = ViewBindings.findChildViewById<View>(this, R.id.exit_tv) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.exit_tv)
                )
            setContentView(this as ConstraintLayout)
            exitTv.setOnClickListener(SystemCheckClickListener(this@SystemCheckDialog))
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored.
    }
}
