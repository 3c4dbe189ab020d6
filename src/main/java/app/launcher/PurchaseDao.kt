/*
 * Purchases are kept in one SQLite table keyed by token, through a framework open helper that
 * opens the file on first access. getAll reads every row into a Purchase2, and insertAll adds a
 * batch in one transaction. Each update method changes one column of the row with the given token,
 * and delete removes that row. An unknown token makes update and delete change nothing.
 */
package app.launcher

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/** The stored purchases, one row per store token, in their own database file. */
class PurchaseDao(context: Context) {
    private val helper = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context)
            .name("purchases.db")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                // The table is created only when the database file is new. Its column order
                // matches the SELECT in getAll.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS Purchase (token TEXT NOT NULL PRIMARY KEY, sku TEXT NOT NULL, time INTEGER NOT NULL, order_id TEXT, extra TEXT, flags INTEGER NOT NULL)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
    )

    fun getAll(): List<Purchase2> {
        val rows = ArrayList<Purchase2>()
        helper.readableDatabase.query("SELECT token, sku, time, order_id, extra, flags FROM Purchase").use { c ->
            while (c.moveToNext()) {
                // Columns are read by position, so indexes 0 to 5 must follow the SELECT order. A
                // null order_id or extra comes back as null.
                rows.add(Purchase2(c.getString(0), c.getString(1), c.getLong(2), c.getString(3), c.getString(4), c.getInt(5)))
            }
        }
        return rows
    }

    fun insertAll(purchases: List<Purchase2>) {
        val db = helper.writableDatabase
        // The batch commits as a whole. If any insert throws before setTransactionSuccessful,
        // endTransaction rolls back every row of it.
        db.beginTransaction()
        try {
            for (p in purchases) {
                val values = ContentValues()
                values.put("token", p.token)
                values.put("sku", p.sku)
                values.put("time", p.time)
                values.put("order_id", p.orderId)
                values.put("extra", p.extra)
                values.put("flags", p.flags)
                // A token that is already stored breaks the primary key. With CONFLICT_ABORT the
                // insert fails and leaves the loop before the batch is marked successful.
                db.insert("Purchase", SQLiteDatabase.CONFLICT_ABORT, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun updateFlags(token: String, flags: Int) = update(token, "flags", flags)

    fun delete(token: String) {
        helper.writableDatabase.delete("Purchase", "token = ?", arrayOf(token))
    }

    fun updateSku(token: String, sku: String) = update(token, "sku", sku)

    fun updateOrderId(token: String, orderId: String?) = update(token, "order_id", orderId)

    fun updateTime(token: String, time: Long) = update(token, "time", time)

    fun updateExtra(token: String, extra: String?) = update(token, "extra", extra)

    private fun update(token: String, column: String, value: Any?) {
        val values = ContentValues()
        // The value's type picks the ContentValues overload. Int and Long stay numbers and null
        // clears the column. Anything else, such as a String sku, is stored as its text.
        when (value) {
            null -> values.putNull(column)
            is Int -> values.put(column, value)
            is Long -> values.put(column, value)
            else -> values.put(column, value.toString())
        }
        // Since token is the primary key, the selection matches at most one row.
        helper.writableDatabase.update("Purchase", SQLiteDatabase.CONFLICT_ABORT, values, "token = ?", arrayOf(token))
    }
}
