/*
 * Keeps removed notifications in one SQLite table and reads them back as NotificationRecord
 * objects. The helper is one per process, built on the first get with the application context. Its
 * DAO queues inserts on a single background thread in call order. loadSince queries on the
 * caller's thread.
 */
package app.launcher

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.Executors

/** The notifications that left the shade, kept on disk so the history can list those of the last days. */
class NotificationHistoryDatabase(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "notification_history.db", null, 1) {

    /**
     * One DAO per helper, so every insert shares the same writer thread and keeps its order.
     */
    private val dao = NotificationHistoryDao(this)

    fun historyDao(): NotificationHistoryDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        // from_contact holds 1 or 0, and rating holds the integer from rating(). Title, text and
        // sub_text are the only nullable columns.
        db.execSQL(
            "CREATE TABLE history (package TEXT NOT NULL, channel TEXT NOT NULL, title TEXT, text TEXT, " +
                "sub_text TEXT, importance INTEGER NOT NULL, post_time INTEGER NOT NULL, " +
                "removed_time INTEGER NOT NULL, from_contact INTEGER NOT NULL, rating INTEGER NOT NULL)"
        )
        // This index serves loadSince, which filters and sorts by removed_time.
        db.execSQL("CREATE INDEX history_removed_time ON history (removed_time)")
    }

    /**
     * The version is fixed at 1, so there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        @Volatile
        private var instance: NotificationHistoryDatabase? = null

        @JvmStatic
        fun get(context: Context): NotificationHistoryDatabase =
            instance ?: synchronized(this) {
                // The check is repeated under the lock so that two racing callers still build only
                // one helper. Later callers' contexts are ignored.
                instance ?: NotificationHistoryDatabase(context).also { instance = it }
            }
    }
}

/** Reads and writes the history table. */
class NotificationHistoryDao(private val helper: SQLiteOpenHelper) {

    /**
     * A single thread runs the writes one at a time, in the order they were queued.
     */
    private val writer = Executors.newSingleThreadExecutor()

    /** Records a notification that left the shade now; the row is written on a background thread. */
    fun insert(item: NotificationItem) {
        val values = ContentValues().apply {
            put("package", item.getPackageName())
            put("channel", item.getChannelId())
            put("title", item.getTitle()?.toString())
            put("text", item.text()?.toString())
            put("sub_text", item.subText()?.toString())
            put("importance", item.getImportance())
            put("post_time", item.postTime)
            // The removal time is when insert is called, not when the row is later written.
            put("removed_time", System.currentTimeMillis())
            put("from_contact", if (item.isFromContact()) 1 else 0)
            put("rating", item.rating())
        }
        // The values are read from the item on the caller's thread. Only the database write is
        // deferred.
        writer.execute { helper.writableDatabase.insert("history", null, values) }
    }

    /** The notifications removed at or after cutoff (ms), oldest first. */
    fun loadSince(cutoff: Long): List<NotificationItem> {
        val result = ArrayList<NotificationItem>()
        // The cutoff is bound as text, but the column's INTEGER affinity makes the comparison
        // numeric. For example, a cutoff of 1000 keeps rows with removed_time 1000 and later.
        helper.readableDatabase.query(
            "history", null, "removed_time >= ?", arrayOf(cutoff.toString()), null, null, "removed_time"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing. Null text columns come back
                // as null.
                result.add(
                    NotificationRecord(
                        cursor.getString(cursor.getColumnIndexOrThrow("package")),
                        cursor.getString(cursor.getColumnIndexOrThrow("channel")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sub_text")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("importance")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("post_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("removed_time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("from_contact")) != 0,
                        cursor.getInt(cursor.getColumnIndexOrThrow("rating")),
                    )
                )
            }
        }
        // The list is empty when no row matches.
        return result
    }
}
