package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/** Test stand-in for the device's MediaStore, for rows the host's store refuses (a DATA path, a file that is gone): keeps the DATA path of every inserted row. */
class FakeMediaStore : ContentProvider() {
    val paths = ArrayList<String>()
    val cursors = ArrayList<Cursor>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        paths.add(values!!.getAsString(MediaStore.Images.Media.DATA))
        return ContentUris.withAppendedId(uri, paths.size.toLong())
    }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) }; cursors.add(this) }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
