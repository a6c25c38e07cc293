/*
 * Robolectric tests that drive PhotoPreviewActivity through its buttons: saving every page to the
 * album, exporting and sharing a PDF, sharing the pictures, and confirming before leaving. open
 * writes small PNG pages and hands their paths to the activity inside a Photo extra. tap clicks a
 * view by id, and sharedIntent reads back the intent the activity wrapped under EXTRA_INTENT when
 * it started the share. ShadowPdfWriter takes over PdfDocument's native methods, so the export
 * really produces a file whose page count can be read as text. A @Before step empties
 * FileProvider's static cache before each test.
 */
package com.lorleno.xnkdkd.epdkdks.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import com.models.camera.bean.Photo
import com.th.magnifier.quying.R
import com.widgets.dialog.progress.ProgressDialogFragment
import java.io.File
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Robolectric has no native PDF writer: this one writes a "/Type /Page" line per finished page. */
@Implements(PdfDocument::class)
class ShadowPdfWriter {
    /**
     * The shadowed PdfDocument itself; nativeWriteTo reads its pages list to learn how many pages
     * were finished.
     */
    @RealObject lateinit var real: PdfDocument

    /**
     * None of the shadow methods below read the document handle, so a fixed value serves.
     */
    @Implementation protected fun nativeCreateDocument(): Long = 1
    /**
     * Finishing and closing do nothing natively; the page count is taken from the Java-side pages
     * list when the file is written.
     */
    @Implementation protected fun nativeFinishPage(doc: Long) {}
    @Implementation protected fun nativeClose(doc: Long) {}
    /**
     * Writes a header and one page line per finished page, for example three pages give "%PDF-1.4"
     * followed by three "/Type /Page" lines, which pdfHasOnePagePerPicture counts with its regex;
     * the chunk buffer is not used.
     */
    @Implementation protected fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) =
        out.write(("%PDF-1.4\n" + "/Type /Page\n".repeat(real.pages.size)).toByteArray())

    companion object {
        /** A fresh (legacy-shadowed) canvas for the page to draw on. */
        @JvmStatic @Implementation
        fun nativeStartPage(doc: Long, w: Int, h: Int, l: Int, t: Int, r: Int, b: Int): Long =
            Canvas::class.java.getMethod("getNativeCanvasWrapper").invoke(Canvas()) as Long
    }
}

/**
 * Registers ShadowPdfWriter for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfWriter::class])
class PhotoPreviewActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The save and PDF tests expect their output in this folder and count its files.
     */
    private val album = File(Environment.getExternalStorageDirectory(), "Magnifier")

    /** FileProvider keeps its folders in a static cache, and every test gets new temporary folders. */
    @Before
    fun clearFileProviderCache() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Each page is a 20×30 PNG named page1.png, page2.png and so on at the external storage root,
     * outside album, so any file found in album afterwards was put there by the activity; setup()
     * takes the activity through create, start and resume.
     */
    private fun open(pages: Int): PhotoPreviewActivity {
        val paths = (1..pages).map { i ->
            File(Environment.getExternalStorageDirectory(), "page$i.png").apply {
                outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        val intent = Intent(context, PhotoPreviewActivity::class.java).putExtra("photos", Photo("文档", paths))
        return Robolectric.buildActivity(PhotoPreviewActivity::class.java, intent).setup().get()
    }

    private fun PhotoPreviewActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * nextStartedActivity removes the intent it returns, and the !! fails the test when the
     * started intent carries no EXTRA_INTENT.
     */
    private fun PhotoPreviewActivity.sharedIntent(): Intent =
        shadowOf(this).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    @Test
    fun saveCopiesEveryPageIntoTheAlbum() {
        open(3).tap(R.id.tv_save_album)
        assertEquals(3, album.listFiles()!!.size)
        // Reads the DATA path and RELATIVE_PATH of every image row in MediaStore and turns each
        // into a (file, folder) pair.
        val rows = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { c -> List(c.count) { c.moveToPosition(it); File(c.getString(0)) to c.getString(1) } }
        // Three distinct paths, so no page overwrote another when it was copied.
        assertEquals(3, rows.map { it.first }.toSet().size)
        rows.forEach { (file, path) -> assertEquals("DCIM/Magnifier", path); assertTrue(file.length() > 0) }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pdfHasOnePagePerPicture() {
        val activity = open(3)
        activity.tap(R.id.tv_share_pdf)
        // Runs the work queued on the main looper, so the share intent and the PDF exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val shared = activity.sharedIntent()
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("application/pdf", shared.type)
        val pdf = album.listFiles()!!.single { it.name.endsWith(".pdf") }
        assertEquals(3, Regex("/Type /Page\\b").findAll(pdf.readText()).count())
        // The progress dialog shown during the export has to be gone once the share starts.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ProgressDialogFragment })
    }

    @Test
    fun shareSendsOneOrSeveralPictures() {
        val one = open(1)
        one.tap(R.id.tv_share_photo)
        val single = one.sharedIntent()
        assertEquals(Intent.ACTION_SEND, single.action)
        // A content-scheme Uri, rather than a file path, is what gets shared for a single picture.
        assertEquals("content", single.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        val three = open(3)
        three.tap(R.id.tv_share_photo)
        val shared = three.sharedIntent()
        // Three pages switch the share to ACTION_SEND_MULTIPLE with one Uri per page.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        assertEquals(3, shared.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val activity = open(2)
        // Back only opens the confirmation, and dismissing it keeps the screen open.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(activity.isFinishing)
        // The back icon opens the same confirmation, and only its confirm button finishes the
        // activity.
        activity.tap(R.id.iv_back)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
