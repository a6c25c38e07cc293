/*
 * Robolectric tests, using native graphics, for ImageTranslateActivity. The activity receives a
 * photo path and source and target language codes by intent, compresses the picture, uploads it
 * and shows the returned image with Save and Retake. Uploads go to a recording HttpServer that
 * sits in front of TranslationServer, so the multipart fields of every request can be read back
 * from bodies. waitUntil idles the main looper until a condition holds, and translated uses it to
 * wait for the Save button. JUnit builds a new instance for each test, so each test gets its own
 * server and proxy, and tearDown stops both.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import appdata.repository.core.local.CameraRepository
import com.sun.net.httpserver.HttpServer
import com.th.magnifier.quying.R
import common.base.lib.core.dialog.ConfirmDialog
import common.utils.lib.core.SpUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.Collections
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.TranslationServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageTranslateActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = TranslationServer(0).start()
    private lateinit var proxy: HttpServer
    /** Request bodies that reached the translation stand-in. */
    private val bodies: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun setUp() {
        // A recording pass-through in front of the stand-in, so the uploaded fields can be read.
        proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        proxy.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            // ISO-8859-1 maps every byte to exactly one char and back, so the uploaded image bytes
            // can later be cut out of this string and restored unchanged.
            bodies.add(String(body, Charsets.ISO_8859_1))
            val c = URL(server.url.trimEnd('/') + ex.requestURI).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            // Passes the multipart Content-Type on, boundary included, so TranslationServer can
            // split the body.
            ex.requestHeaders.getFirst("Content-Type")?.let { c.setRequestProperty("Content-Type", it) }
            c.outputStream.use { it.write(body) }
            val out = c.inputStream.readBytes()
            // The reply from TranslationServer is returned with status 200.
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        proxy.start()
        // The app's translation address is the proxy, not TranslationServer itself.
        SpUtils.put("server_url_3", "http://127.0.0.1:${proxy.address.port}/")
        SpUtils.put("baidu_ak", "ak")
        SpUtils.put("baidu_sk", "sk")
    }

    @After
    fun tearDown() {
        proxy.stop(0)
        server.stop()
    }

    /**
     * With empty set, a zero-byte file is created.
     */
    private fun photo(empty: Boolean = false): File {
        val file = File(context.cacheDir, "photo_${System.nanoTime()}.png")
        if (empty) file.createNewFile() else file.outputStream().use {
            // Noise, so the PNG is over Luban's 100 KB and the compression path runs.
            val random = java.util.Random(1)
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply {
                // Random(1) gives the same pixels on every run, and OR-ing in 0xFF shl 24 makes
                // every pixel fully opaque; 300×200 noise pixels are 240,000 raw bytes that PNG
                // can hardly shrink.
                setPixels(IntArray(300 * 200) { random.nextInt() or (0xFF shl 24) }, 0, 300, 0, 0, 300, 200)
            }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file
    }

    private fun launch(file: File): ImageTranslateActivity {
        // Source "auto" and target "en", each with its display label.
        val intent = Intent(context, ImageTranslateActivity::class.java).putExtra("photos", file.absolutePath)
            .putExtra("from", "auto").putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
        return Robolectric.buildActivity(ImageTranslateActivity::class.java, intent).setup().get()
    }

    /**
     * Waits up to 15 s; the final assert fails with "timed out" if the condition still does not
     * hold.
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }

    private fun ImageTranslateActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun translated(a: ImageTranslateActivity): ImageTranslateActivity {
        waitUntil { a.visible(R.id.tv_save) }
        return a
    }

    @Test
    fun translationShowsTheReturnedPictureWithSaveAndRetake() {
        val file = photo()
        val a = translated(launch(file))
        assertTrue(a.visible(R.id.tv_agin_shoot))
        assertEquals(View.GONE, a.findViewById<View>(R.id.scanner_view).visibility)
        assertEquals("翻译成功", ShadowToast.getTextOfLatestToast())
        assertEquals("点击图片切换原图", a.findViewById<TextView>(R.id.tv_qh).text.toString())
        val shown = (a.findViewById<ImageView>(R.id.iv_translation_content).drawable as BitmapDrawable).bitmap
        // Cuts the image part out of the recorded upload: everything after the part's headers (the
        // first blank line) up to the CRLF and dashes that begin the closing boundary.
        val sent = bodies.first { it.contains("name=\"image\"") }.substringAfter("name=\"image\"")
            .substringAfter("\r\n\r\n").substringBeforeLast("\r\n--").toByteArray(Charsets.ISO_8859_1)
        // The photo is over 100 KB and the upload is smaller, so it was compressed first.
        assertTrue(file.length() > 100 * 1024 && sent.size < file.length()) // compressed before the upload
        // The picture on screen is pixel-equal to the compressed picture that was uploaded.
        assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(sent, 0, sent.size)))
        // Tapping the picture switches to the original, and the hint changes to offer the
        // translation again.
        a.findViewById<View>(R.id.iv_translation_content).performClick()
        assertEquals("点击图片切换译图", a.findViewById<TextView>(R.id.tv_qh).text.toString())
    }

    @Test
    fun retakeAndBackAskWithTheirOwnWording() {
        val a = translated(launch(photo()))
        fun message() = (ShadowDialog.getLatestDialog() as ConfirmDialog).findViewById<TextView>(R.id.tv_message).text.toString()
        a.findViewById<View>(R.id.tv_agin_shoot).performClick()
        assertEquals("重拍替换将删除当前图片，确定重拍吗？", message())
        // The retake dialog is closed first, so the next message() reads the back dialog.
        ShadowDialog.getLatestDialog().dismiss()
        a.onBackPressed()
        assertEquals("返回将放弃已拍摄页面，确认返回吗？", message())
        assertTrue(!a.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun emptyResultShowsTheNoTextDialogWhoseConfirmCloses() {
        // A zero-byte photo leads to the no-text dialog instead of a result, and its confirm
        // button closes the screen.
        val a = launch(photo(empty = true))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.findViewById<TextView>(R.id.tv_message).text.startsWith("没有检测到"))
        assertTrue(!a.visible(R.id.tv_save))
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun compressionOrTokenFailureShowsTheNoTextDialog() {
        // 150 KB of zero bytes is above the compression size yet cannot be decoded as a picture.
        val notAPicture = File(context.cacheDir, "broken.png").apply { writeBytes(ByteArray(150 * 1024)) }
        // The socket is closed again right away, so nothing listens on this port and every request
        // to it fails.
        val closedPort = ServerSocket(0).use { it.localPort }
        val starts = listOf({ launch(notAPicture) },
            { SpUtils.put("server_url_3", "http://127.0.0.1:$closedPort/"); launch(photo()) })
        for (start in starts) {
            val a = start()
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
            assertTrue(dialog.findViewById<TextView>(R.id.tv_message).text.startsWith("没有检测到"))
            assertTrue(!a.visible(R.id.tv_save))
            // Dismissing leaves the latest dialog not showing, so the next pass waits for a new
            // one.
            dialog.dismiss()
        }
    }

    @Test
    fun saveStoresARecordAndReturns996() {
        val a = translated(launch(photo()))
        val keys = mutableListOf<String?>()
        // observeForever records every key event, with no lifecycle owner needed.
        a.viewModel.keyEventData.observeForever { keys.add(it) }
        a.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { a.isFinishing }
        assertEquals(996, shadowOf(a).resultCode)
        assertTrue("translation_save_insert" in keys)
        // Reads the newest saved record: a name starting with "拍照翻译", type 6, and a JSON array
        // whose first entry is a non-empty image file.
        CameraRepository.PhotoDbHelper(context).readableDatabase
            .rawQuery("SELECT name, type, images FROM photo", null).use {
                assertTrue(it.moveToLast())
                assertTrue(it.getString(0).startsWith("拍照翻译"))
                assertEquals(6, it.getInt(1))
                assertTrue(File(JSONArray(it.getString(2)).getString(0)).length() > 0)
            }
    }

    @Test
    fun saveThatCannotWriteClosesTheProgressAndSaysSo() {
        val a = translated(launch(photo()))
        // Folders hold every name the picture can be given in the next seconds, so it can't be written.
        val now = System.currentTimeMillis()
        // Creates 5001 folders, one per millisecond from now to now + 5000, each with a name of
        // the form "<time>.png".
        for (t in now..now + 5000) File(a.getExternalFilesDir(null), "$t.png").mkdir()
        a.findViewById<View>(R.id.tv_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
        // After the failure, the fragment tagged "progress" has been removed and the screen stays
        // open.
        assertTrue(a.supportFragmentManager.findFragmentByTag("progress") == null && !a.isFinishing)
    }

    @Test
    fun pickerConfirmUploadsWithTheNewLanguages() {
        val a = translated(launch(photo()))
        a.findViewById<View>(R.id.ly_translation).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // requireView() fails the test when the picker fragment has no view.
        val dialog = a.supportFragmentManager.findFragmentByTag("MSMJDIDOL")!!.requireView()
        fun pick(wheel: Int, index: Int) =
            (dialog.findViewById<WheelView>(wheel).getChildAt(0) as LinearLayout).getChildAt(index).performClick()
        pick(R.id.ry_form, 3) // 中文
        pick(R.id.ry_to, 3) // 日语 (the target list has no 自动检测)
        // Drops the recorded bodies of the first translation, so only the upload made after
        // confirming is checked.
        bodies.clear()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("中文", a.findViewById<TextView>(R.id.tv_form).text.toString())
        assertEquals("日语", a.findViewById<TextView>(R.id.tv_to).text.toString())
        waitUntil { bodies.any { it.contains("name=\"image\"") } }
        val upload = bodies.first { it.contains("name=\"image\"") }
        // Reads a multipart text field: the value after the part's blank line, up to the end of
        // that line.
        fun field(name: String) = upload.substringAfter("name=\"$name\"").substringAfter("\r\n\r\n").substringBefore("\r\n")
        assertEquals("zh", field("from"))
        // The chosen 日语 is sent as "jp".
        assertEquals("jp", field("to"))
    }
}
