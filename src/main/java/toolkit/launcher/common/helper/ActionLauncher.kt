/*
 * Both run methods call the action directly, and defaultOptions returns 0.
 */
package toolkit.launcher.common.helper

import android.app.Activity

/** Runs a screen's button action. */
object ActionLauncher {
    fun run(activity: Activity, action: () -> Unit) = action()

    fun defaultOptions(): Int = 0

    fun runWithOptions(activity: Activity, options: Int, flags: Int, action: () -> Unit) = action()
}
