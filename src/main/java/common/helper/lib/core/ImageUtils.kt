package common.helper.lib.core

import android.app.Activity
import android.graphics.Bitmap
import java.io.File

object ImageUtils {

    fun runOnMain(activity: Activity, block: () -> Unit) = activity.runOnUiThread(block)

    /** Writes bitmap to file as PNG; true when it was written, false when it could not be. */
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean =
        runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
}
