/*
 * Shows short toasts on the application context; showToast is another name for show.
 */
package common.utils.lib.core

import android.widget.Toast
import com.appcore.base.app.BaseApplication

/**
 * The app's one short-message helper.
 */
object ToastUtils {

    fun show(msg: String) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(msg: String) = show(msg)
}
