/*
 * Reads device and app values through the application context from BaseApplication. The two string
 * getters return an empty string when the platform gives null.
 */
package common.utils.helper.helper

import android.provider.Settings
import com.appcore.base.app.BaseApplication

/** Values the feedback form sends about the device and the app. */
object DeviceUtils {
    fun getDeviceId(): String =
        Settings.Secure.getString(BaseApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

object AppInfoUtils {
    fun getVersionName(): String {
        val context = BaseApplication.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

object StringChecks {
    /**
     * True for null, empty or whitespace-only text.
     */
    fun isBlank(s: String?): Boolean = s.isNullOrBlank()
}
