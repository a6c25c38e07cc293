// Stand-in for the Luban image compressor (top.zibin.luban, not served on Maven): a picture over
// ignoreBy KB is re-encoded as a JPEG in the cache folder on a background thread; smaller ones pass as they are.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null

    companion object {
        fun with(context: Context) = Luban(context)
    }

    fun load(path: String) = apply { this.path = path }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setCompressListener(l: OnCompressListener) = apply { listener = l }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val result = compress(File(path!!))
                main.post { listener?.onSuccess(result) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(src: File): File {
        if (src.length() <= ignoreKb * 1024L) return src
        val bitmap = BitmapFactory.decodeFile(src.absolutePath) ?: throw IllegalArgumentException("not a picture: $src")
        val out = File(context.cacheDir, "luban_${System.nanoTime()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return out
    }
}
