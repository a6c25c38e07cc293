package common.utils.lib.core

import android.os.SystemClock
import android.view.View

/**
 * The app's one click binding: taps that come within the delay of the last accepted one are
 * ignored.
 */
object ClickUtils {

    interface OnSingleClickListener {
        fun onSingleClick()
    }

    fun setOnSingleClickListener(view: View, listener: OnSingleClickListener, delay: Long = 500) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= delay) {
                last = now
                listener.onSingleClick()
            }
        }
    }
}
