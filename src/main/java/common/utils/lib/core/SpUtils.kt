/*
 * Wraps the private "app_settings" preferences file. put picks the typed setter from the value's
 * runtime type and saves with apply, and the getters read with fixed defaults.
 */
package common.utils.lib.core

import android.content.Context
import android.content.SharedPreferences
import com.appcore.base.app.BaseApplication

/**
 * The app's one key/value store (SharedPreferences).
 */
object SpUtils {

    /**
     * Looked up again on each access rather than cached.
     */
    private val sp: SharedPreferences
        get() = BaseApplication.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Any other type is stored as its toString text; for example, the Double 1.5 is stored as
        // "1.5".
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)
}
