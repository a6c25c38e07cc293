package common.util.kit.core

import android.os.Environment
import java.io.File

object Checks {
    /** The shared external storage folder the app's album lives in. */
    fun getExternalDir(): File = Environment.getExternalStorageDirectory()
}
