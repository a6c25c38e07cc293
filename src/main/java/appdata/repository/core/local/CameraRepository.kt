/*
 * Writes PhotoDao records into the photo table of photo.db. Each insert runs on Dispatchers.IO, so
 * callers can suspend on it from the main thread. PhotoDbHelper creates the table on first open,
 * and its column names must match the keys that insert puts into ContentValues.
 */
package appdata.repository.core.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import appdata.bean.core.local.PhotoDao
import com.appcore.base.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Photo records kept in SQLite.
 */
class CameraRepository {
    /**
     * The helper is created once per repository, from BaseApplication's context, so the
     * Application must be created before this repository.
     */
    private val helper = PhotoDbHelper(BaseApplication.getContext())

    /** Stores the record and returns its new row id. */
    suspend fun insert(photo: PhotoDao): Long = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            put("selected", if (photo.selected) 1 else 0)
            put("name", photo.name)
            put("create_time", photo.createTime)
            put("status", photo.status)
            put("type", photo.type)
            put("images", photo.images)
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that -1 is what the
        // caller gets.
        helper.writableDatabase.insert(PhotoDbHelper.TABLE, null, values)
    }

    class PhotoDbHelper(context: Context) : SQLiteOpenHelper(context, "photo.db", null, 1) {
        companion object {
            const val TABLE = "photo"
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, selected INTEGER, name TEXT, " +
                    "create_time INTEGER, status INTEGER, type INTEGER, images TEXT)"
            )
        }

        /**
         * The schema is at version 1 and nothing runs on upgrade.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
