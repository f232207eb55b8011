/*
 * Keeps received bulletin notifications in a local SQLite table and reads them back newest first.
 * onCreate builds the single table with an integer key plus title, message, chat type and date
 * text columns; an upgrade drops it and rebuilds it empty. addBulletineNotificationTable inserts
 * one row and closes the database. getAllBulletineData reads every row in descending key order,
 * and clearDatabase deletes all rows of whatever table name it is given.
 */
package com.jaltalin.linkus.demo.fcm

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.jaltalin.linkus.demo.Bulletin
import java.io.IOException

class NotificationDb(context: Context) : SQLiteOpenHelper(
    context, DATABASE_NAME, null, DATABASE_VERSION
) {

    companion object {
        const val DATABASE_NAME = "HotelCall_NOTI_DB"
        const val DATABASE_VERSION = 1

        private const val TABLE_BULLETINE = "bulletine_records"
        /**
         * INTEGER PRIMARY KEY makes this column the row id. Because no value is put for it, SQLite
         * assigns increasing values on insert, so later rows sort first under DESC.
         */
        private const val KEY_NOTIFICATION_PRIM_KEY = "notification_prim_key"

        const val COLUMN_ID = "id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_MESSAGE = "message"
        const val CHAT_TYPE = "chat_type"
        const val COLUMN_DATE = "date"
    }

    override fun onCreate(db: SQLiteDatabase) {
        val query = """
            CREATE TABLE $TABLE_BULLETINE (
                $KEY_NOTIFICATION_PRIM_KEY INTEGER PRIMARY KEY,
                $COLUMN_TITLE TEXT,
                $COLUMN_MESSAGE TEXT,
                $CHAT_TYPE TEXT,
                $COLUMN_DATE TEXT
            )
        """.trimIndent()
        db.execSQL(query)
        Log.d("NotificationDb","Database created")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any stored notifications are lost when the version number rises.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_BULLETINE")
        onCreate(db)
    }

    fun clearDatabase(tableName: String) {
        val db = this.writableDatabase
        db.execSQL("DELETE FROM $tableName")
    }

    fun addBulletineNotificationTable(model: Bulletin) {
        val db = writableDatabase

        val values = ContentValues().apply {
            put(COLUMN_TITLE, model.title)
            put(COLUMN_MESSAGE, model.message)
            put(CHAT_TYPE, model.chat_type)
            put(COLUMN_DATE, model.createdAt)
        }

        db.insert(TABLE_BULLETINE, null, values)
        db.close()
    }

    @Throws(IOException::class)
    fun getAllBulletineData(): List<Bulletin> {
        val list = ArrayList<Bulletin>()
        val db = readableDatabase

        val query = "SELECT * FROM $TABLE_BULLETINE ORDER BY $KEY_NOTIFICATION_PRIM_KEY DESC"
        val cursor = db.rawQuery(query, null)

        // use closes the cursor even if reading a column throws; an empty table skips the loop and
        // yields an empty list.
        cursor.use {
            if (it.moveToFirst()) {
                do {
                    val title = it.getString(it.getColumnIndexOrThrow(COLUMN_TITLE))
                    val message = it.getString(it.getColumnIndexOrThrow(COLUMN_MESSAGE))
                    val chatType = it.getString(it.getColumnIndexOrThrow(CHAT_TYPE))
                    val date = it.getString(it.getColumnIndexOrThrow(COLUMN_DATE))

                    // The key column serves only for ordering and is not carried into Bulletin.
                    val model = Bulletin(title, message, chatType, date)
                    list.add(model)

                } while (it.moveToNext())
            }
        }

        return list
    }
}
