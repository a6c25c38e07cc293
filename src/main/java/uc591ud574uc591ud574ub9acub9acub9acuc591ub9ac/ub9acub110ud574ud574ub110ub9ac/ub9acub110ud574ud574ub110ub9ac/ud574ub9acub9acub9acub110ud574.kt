package uc591ud574uc591ud574ub9acub9acub9acuc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac

/** Listener of the camera's self-timer (data.camera.repository.CameraRepository). */
abstract class ud574ub9acub9acub9acub110ud574 {
    /** A tick, with the milliseconds left. */
    abstract fun 리널해해널리(millis: Long)
    abstract fun onFinish()
    abstract fun onCancel()
}
