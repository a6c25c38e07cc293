/*
 * Stores countdown events in one SQLite table, event, inside countdown.db. Every public call goes
 * through db(), which opens a fresh helper on the application context and closes it when the block
 * ends, so no connection stays open between calls. getAll reads rows back into EventItem objects,
 * save inserts or updates depending on the id, and delete removes by id. BaseApplication must have
 * run onCreate first, since the context comes from it.
 */
package app.core.shared.shared.countdown.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.core.shared.shared.countdown.countdown.EventItem
import com.appcore.base.app.BaseApplication

/** Countdown events in a local SQLite table. */
object CameraRepository {
    private class Helper(context: Context) : SQLiteOpenHelper(context, "countdown.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER, day INTEGER, title TEXT)")
        }

        /**
         * The schema is at version 1 and nothing runs on upgrade.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * use closes the helper, and with it the database, even when block throws; the block's value
     * is returned.
     */
    private fun <R> db(block: (SQLiteDatabase) -> R): R =
        Helper(BaseApplication.getContext()).use { block(it.writableDatabase) }

    /**
     * Rows come back in id order, which with AUTOINCREMENT is insertion order; an empty table
     * gives an empty list.
     */
    fun getAll(): MutableList<EventItem> = db { db ->
        db.rawQuery("SELECT id, year, month, day, title FROM event ORDER BY id", null).use { c ->
            val list = mutableListOf<EventItem>()
            while (c.moveToNext()) {
                list.add(EventItem(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4)))
            }
            list
        }
    }

    /** Inserts a new item (id 0, which then gets its row id) or updates a stored one. */
    fun save(item: EventItem) {
        val values = ContentValues().apply {
            put("year", item.year)
            put("month", item.month)
            put("day", item.day)
            put("title", item.title)
        }
        db { db ->
            if (item.id == 0L) item.id = db.insert("event", null, values)
            else db.update("event", values, "id = ?", arrayOf(item.id.toString()))
        }
    }

    fun delete(item: EventItem) {
        // AUTOINCREMENT ids start at 1, so an item with id 0 matches no row and nothing is
        // removed.
        db { it.delete("event", "id = ?", arrayOf(item.id.toString())) }
    }
}
