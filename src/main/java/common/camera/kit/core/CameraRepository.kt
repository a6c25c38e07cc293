/*
 * Builds multi-page PDFs from image files and hands PDFs, single images or image lists to the
 * system share chooser. imageToPdf keeps in memory, for each PDF path, the list of images added so
 * far, and it rewrites the whole file on each call. All sharing goes through FileProvider URIs
 * under the authority packageName + ".fileprovider", with read permission granted to the receiver.
 */
package common.camera.kit.core

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Writes pictures into a PDF and shares files through the system chooser. */
object CameraRepository {

    /**
     * Keyed by PDF path and held only for the life of the process, so after a restart the next
     * call writes the file again with a single page.
     */
    private val pdfPages = HashMap<String, MutableList<String>>()

    /** Adds image as the next page of pdf: the file is rewritten with every page passed so far. */
    fun imageToPdf(image: String, pdf: String) {
        val pages = pdfPages.getOrPut(pdf) { ArrayList() }
        pages.add(image)
        val document = PdfDocument()
        for (path in pages) {
            val bitmap = BitmapFactory.decodeFile(path)
            // Each page takes the bitmap's own size. Page numbers count up from 1 as pages are
            // finished, so the third image becomes page 3.
            val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, document.pages.size + 1).create())
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
        }
        File(pdf).parentFile?.mkdirs()
        File(pdf).outputStream().use { document.writeTo(it) }
        document.close()
    }

    fun sharePdf(activity: Activity, file: File) = share(activity, file, "application/pdf")

    fun shareFile(activity: Activity, file: File) = share(activity, file, "image/*")

    fun shareFiles(activity: Activity, files: List<File>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { uriOf(activity, it) }))
        start(activity, intent)
    }

    private fun share(activity: Activity, file: File, type: String) =
        start(activity, Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uriOf(activity, file)))

    private fun start(activity: Activity, intent: Intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    private fun uriOf(activity: Activity, file: File): Uri =
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
}
