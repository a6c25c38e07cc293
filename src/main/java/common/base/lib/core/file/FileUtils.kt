package common.base.lib.core.file

import android.content.Context
import java.io.File

object FileUtils {
    /** A new file of that name in the app's own folder. */
    fun createFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        dir.mkdirs()
        return File(dir, name).apply { createNewFile() }
    }
}
