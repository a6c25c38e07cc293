package data.camera.repository

import android.os.CountDownTimer
import uc591ud574uc591ud574ub9acub9acub9acuc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ud574ub9acub9acub9acub110ud574

/** The camera's self-timer: ticks every [interval] ms for [millisInFuture] ms, then finishes. */
class CameraRepository(private val millisInFuture: Long, private val interval: Long) {
    private var timer: CountDownTimer? = null
    private var listener: ud574ub9acub9acub9acub110ud574? = null

    /** Starts the countdown, reporting to [listener]. */
    fun 양널해리리(listener: ud574ub9acub9acub9acub110ud574) {
        timer?.cancel()
        this.listener = listener
        timer = object : CountDownTimer(millisInFuture, interval) {
            override fun onTick(millisUntilFinished: Long) = listener.리널해해널리(millisUntilFinished)
            override fun onFinish() {
                timer = null
                listener.onFinish()
            }
        }.start()
    }

    /** Stops a running countdown; its listener hears onCancel. */
    fun cancel() {
        val running = timer ?: return
        running.cancel()
        timer = null
        listener?.onCancel()
    }
}
