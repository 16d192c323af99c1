package app.dialog

import android.content.Context
import android.view.View
import androidx.core.content.edit

/** One listener for the timer dialog: a minutes button reserves the stop, close closes, cancel drops the reservation. */
class TimerClickListener(private val dialog: TimerDialog) : View.OnClickListener {
	override fun onClick(view: View) {
		val binding = dialog.binding
		// The list order is the index onTimerSelected receives: 0 for the 10-minute button up to 6
		// for the 120-minute one.
		val index = listOf(binding.timer10Btn, binding.timer15Btn, binding.timer30Btn, binding.timer45Btn,
			binding.timer60Btn, binding.timer90Btn, binding.timer120Btn).indexOf(view)
		if (index >= 0) {
			dialog.onTimerSelected(index)
			return
		}
		if (view === binding.secondText) {
			// Only secondText clears the reservation; any other view that is not a minutes button
			// closes the dialog and keeps it.
			dialog.context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit { putLong("ReservedStopTime", 0L) }
		}
		dialog.stopTimer(1)
	}
}
