package app.location.amap.client

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

object ud574ub9acub9acud574ub110ub9acuc591 {
    /** Tells the media store about a saved picture. */
    fun 리널해해널리(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
