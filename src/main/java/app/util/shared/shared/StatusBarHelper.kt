package app.util.shared.shared

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Keeps a screen's title bar below the status bar.
 */
object StatusBarHelper {

    fun setup(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
