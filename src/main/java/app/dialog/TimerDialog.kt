/*
 * Sleep timer picker: choosing one of seven presets stores an absolute stop time under
 * ReservedStopTime in the CONFIG preferences, starts the TimerStateHolder watcher if it is idle,
 * and reports action 0. At construction, a stored stop time that is still in the future resumes a
 * countdown that ticks each second through CountdownHandler. When the time passes, the countdown
 * is hidden and stopTimer(1) runs. running and countdownHandler carry this state between those
 * paths.
 */
package app.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import app.binding.QuadTextBinding
import app.timer.TimerStateHolder
import com.zentatia.trot.R
import com.zentatia.trot.view.activity.LinkPlayActivity

class TimerDialog(activity: LinkPlayActivity) : FullScreenDialog(activity) {
    var stopTimeMillis = 0L
    /**
     * Presets share indices with the seven buttons; onTimerSelected reads them by index.
     */
    val timerMinutes = IntArray(7)
    val clickListener = TimerClickListener(this)
    /**
     * Non-null only while ticks are scheduled; stopTimer dismisses only when it is set.
     */
    var countdownHandler: CountdownHandler? = null
    var running = false

    lateinit var binding: QuadTextBinding

    init {
        with(ArrayList<TextView>()) {
            val textBtnList = this
            val textList = ArrayList<TextView>()
            val timers = ArrayList<Int>()
            with(layoutInflater.inflate(R.layout.dialog_timer, null, false)) {
                val viewBinding = QuadTextBinding.bind(this)
                binding = viewBinding
                setContentView(viewBinding.root)
                textBtnList.add(viewBinding.timer10Btn)
                textBtnList.add(viewBinding.timer15Btn)
                textBtnList.add(viewBinding.timer30Btn)
                textBtnList.add(viewBinding.timer45Btn)
                textBtnList.add(viewBinding.timer60Btn)
                textBtnList.add(viewBinding.timer90Btn)
                textBtnList.add(viewBinding.timer120Btn)
                timerMinutes[0] = 10
                timerMinutes[1] = 15
                timerMinutes[2] = 30
                timerMinutes[3] = 45
                timerMinutes[4] = 60
                timerMinutes[5] = 90
                timerMinutes[6] = 120
                val suffix = this@TimerDialog.context.resources.getString(R.string.time_min)
                // Buttons and presets pair by index, so index 3 labels the fourth button 45
                // followed by the time_min suffix.
                for (idx in 0 until 7) {
                    textBtnList[idx].text = "${timerMinutes[idx]}$suffix"
                    textBtnList[idx].setOnClickListener(clickListener)
                }
                binding.firstText.setOnClickListener(clickListener)
                binding.secondText.setOnClickListener(clickListener)
                // Resume the countdown if a stop time is still pending.
                stopTimeMillis = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
                    .getLong("ReservedStopTime", 0L)
                // An expired stored time counts as no timer, and the dialog opens in the idle
                // layout.
                if (stopTimeMillis < System.currentTimeMillis()) {
                    stopTimeMillis = 0L
                }
                if (stopTimeMillis > 0L) {
                    running = true
                    setControlsVisible(true)
                    countdownHandler = CountdownHandler()
                    updateCountdown()
                    // The first tick comes after one second, and each tick schedules the next.
                    countdownHandler?.sendEmptyMessageDelayed(DEFAULT_VALUE, 1000L)
                } else {
                    running = false
                    setControlsVisible(false)
                }
            }
        }
    }

    /**
     * Shows the second and third labels while a countdown runs and hides them otherwise;
     * secondText stays clickable either way.
     */
    fun setControlsVisible(running: Boolean) {
        if (running) {
            binding.secondText.visibility = View.VISIBLE
            binding.thirdText.visibility = View.VISIBLE
            binding.secondText.isClickable = true
        } else if (!running) {
            binding.secondText.visibility = View.INVISIBLE
            binding.thirdText.visibility = View.GONE
            binding.secondText.isClickable = true
        }
    }

    /**
     * Notifies first, then dismisses only if a handler existed, clearing its pending ticks and the
     * field; with no handler it returns without dismissing.
     */
    fun stopTimer(action: Int) {
        notifyListener(action = action)
        countdownHandler?.run {
            removeMessages(DEFAULT_VALUE)
            countdownHandler = null
        } ?: return
        dismiss()
    }

    inner class CountdownHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val currentTime = System.currentTimeMillis()
            // Time is up: reset the stop time, stop ticking, hide the countdown and report action
            // 1.
            if (stopTimeMillis <= currentTime) {
                stopTimeMillis = 0L
                countdownHandler?.removeMessages(DEFAULT_VALUE)
                binding.fourthText.run {
                    text = "0:00"
                    visibility = View.GONE
                }
                running = false
                setControlsVisible(false)
                stopTimer(1)
            } else {
                updateCountdown()
                countdownHandler?.sendEmptyMessageDelayed(DEFAULT_VALUE, 1000L)
            }
        }
    }

    fun onTimerSelected(index: Int) {
        val minutes = timerMinutes[index]
        if (minutes > 0) {
            // With the 30-minute preset this stores now plus 1,800,000 ms.
            val newStopTime = System.currentTimeMillis() + minutes * 60 * 1000
            with(context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)) {
                edit {
                    putLong("ReservedStopTime", newStopTime)
                }
            }
        }
        val holder = TimerStateHolder
        // Only an idle watcher starts watching; the second check alone decides this.
        if (holder.state != holder.watchingState && holder.state == holder.idleState) {
            // The watcher keeps the application context and gets its first message after one
            // second.
            with(TimerStateHolder) {
                state = watchingState
                appContext = context.applicationContext
                handler.sendEmptyMessageDelayed(0, 1000L)
            }
        }
        Toast.makeText(context, context.resources.getString(R.string.toast_timer_ok_message), Toast.LENGTH_SHORT).show()
        // Action 0 reports a chosen preset; the dialog closes here only if a countdown handler is
        // active.
        stopTimer(0)
    }

    fun updateCountdown() {
        val currentTime = System.currentTimeMillis()
        // Once the stop time has passed, the display is left unchanged.
        if (currentTime > stopTimeMillis) return
        // Presets written here reach at most 7,200,000 ms, well within Int range.
        val timeLeftMillis = (stopTimeMillis - currentTime).toInt()
        val timeLeftMap = getHmsFromMillis(timeLeftMillis)
        val formattedTime = String.format(
            "%02d:%02d:%02d",
            timeLeftMap["HOUR"],
            timeLeftMap["MINUTE"],
            timeLeftMap["SECOND"]
        )
        binding.thirdText.text = formattedTime
        running = true
        setControlsVisible(true)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0

        /**
         * Splits milliseconds into whole hours, minutes and seconds and drops any leftover
         * milliseconds; for example, 3,725,500 gives 1, 2 and 5, which is shown as 01:02:05.
         */
        fun getHmsFromMillis(timeLeftMillis: Int): Map<String, Int> {
            val timeLeft = LinkedHashMap<String, Int>()
            val hours = timeLeftMillis / 3_600_000
            val remainingMillis = timeLeftMillis - (hours * 60 * 60 * 1000)
            val minutes = remainingMillis / 60000
            val seconds = (remainingMillis % 60000) / 1000
            timeLeft["HOUR"] = hours
            timeLeft["MINUTE"] = minutes
            timeLeft["SECOND"] = seconds
            return timeLeft.toMap()
        }
    }
}
