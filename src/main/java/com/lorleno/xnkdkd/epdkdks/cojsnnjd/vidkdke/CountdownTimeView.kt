/*
 * A text view that runs one CountDownTimer at a time and rewrites its text on each one-second
 * tick.
 */
package com.lorleno.xnkdkd.epdkdks.cojsnnjd.vidkdke

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.th.magnifier.quying.R

/** Shows the time left as days, hours, minutes and seconds, updated every second. */
class CountdownTimeView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    fun setCDownDuration(ms: Long) {
        // Cancelling the earlier timer stops two countdowns from writing to the same text.
        timer?.cancel()
        timer = object : CountDownTimer(ms, 1000) {
            override fun onTick(left: Long) = show(left)
            // The text ends at zero for every unit.
            override fun onFinish() = show(0)
        }.start()
    }

    private fun show(ms: Long) {
        val s = ms / 1000
        // Example: 90061000 ms gives s = 90061, shown as 1 day, 1 hour, 1 minute and 1 second.
        text = context.getString(R.string.countdown_time, s / 86400, s / 3600 % 24, s / 60 % 60, s % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from updating a view that is no longer shown.
        timer?.cancel()
    }
}
