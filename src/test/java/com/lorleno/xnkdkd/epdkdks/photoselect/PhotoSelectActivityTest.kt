/*
 * Robolectric tests for PhotoSelectActivity's album grid. device installs FakeMediaStore under the
 * MediaStore authority and inserts one row per name, each holding a DATA path, but writes a file
 * only for the names in onDisk. The tests check which rows are listed, that only one picture can
 * be selected, and that the next step returns result 701 with the path of a copy.
 */
package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.ContentValues
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.th.magnifier.quying.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotoSelectActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Puts rows with these names into the device's MediaStore; only the names in onDisk get a file. */
    private lateinit var store: FakeMediaStore

    /**
     * Installs a fresh store on every call, so rows from earlier calls are gone. Each file on disk
     * holds its own name as bytes, which later shows that a copy has the right content, and the
     * paths come back in insertion order.
     */
    private fun device(names: List<String>, onDisk: List<String> = names): List<String> {
        store = FakeMediaStore.install()
        return names.map { name ->
            val file = File(context.getExternalFilesDir("Pictures"), name)
            if (name in onDisk) file.writeBytes(name.toByteArray())
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })
            file.path
        }
    }

    private fun open() = Robolectric.buildActivity(PhotoSelectActivity::class.java).setup().get()

    private fun RecyclerView.tapCheck(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ck).performClick()

    @Test
    fun listsOnlyPicturesThatExist() {
        // Six rows, five of which have files.
        val paths = device(listOf("a.jpg", "b.PNG", "c.jpeg", "d.bmp", "e.gif", "gone.jpg"), onDisk = listOf("a.jpg", "b.PNG", "c.jpeg", "d.bmp", "e.gif"))
        val adapter = open().findViewById<RecyclerView>(R.id.rv_photo_album).adapter as LanguageAdapter
        // Only a.jpg, b.PNG, c.jpeg and d.bmp are listed, in insertion order: e.gif is left out
        // although its file exists, gone.jpg is left out because its file is missing, and the
        // upper-case extension of b.PNG is still accepted.
        assertEquals(paths.take(4), adapter.data.map { it.path })
        // Exactly one query was made, and its cursor was closed afterwards.
        assertTrue(store.cursors.single().isClosed)
    }

    @Test
    fun onlyOnePictureCanBeSelected() {
        device(listOf("a.jpg", "b.png"))
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_photo_album)
        val count = activity.findViewById<TextView>(R.id.tv_selector_number)
        grid.tapCheck(0)
        assertEquals("已选择图片1张", count.text.toString())
        // A second pick is refused with a toast and the count stays at 1, while tapping the first
        // picture again clears it.
        grid.tapCheck(1)
        assertEquals("最多支持选择1张", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择图片1张", count.text.toString())
        grid.tapCheck(0)
        assertEquals("已选择图片0张", count.text.toString())
    }

    @Test
    fun nextStepReturnsACopyOfThePicture() {
        val paths = device(listOf("a.jpg", "b.png"))
        val activity = open()
        activity.findViewById<View>(R.id.tv_next_step).performClick()
        // With nothing selected, the next step only shows a toast and the screen stays open.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<RecyclerView>(R.id.rv_photo_album).tapCheck(1)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.tv_next_step).performClick()
        assertEquals(701, shadowOf(activity).resultCode)
        val copy = File(shadowOf(activity).resultIntent.getStringExtra("photos")!!)
        // The returned path names a new file, not the picked one, with the same content "b.png".
        assertTrue(copy.path != paths[1] && copy.exists())
        assertEquals("b.png", copy.readText())
    }

    @Test
    fun noPicturesOpensEmpty() {
        val activity = open()
        assertFalse(activity.isFinishing)
        // Without any rows the adapter may be null, which counts as zero items.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_photo_album).adapter?.itemCount ?: 0)
    }
}
