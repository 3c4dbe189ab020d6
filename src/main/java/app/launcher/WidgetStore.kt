package app.launcher

import android.content.Context
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * The placed widgets' records, kept as JSON in the app's "widgets" preferences and changed one
 * session at a time; saving a record gives its tile.
 */
class WidgetStore(
    context: Context,
    private val profiles: ProfileService,
    private val tileFactory: (WorkSpecRecord) -> WidgetTile,
) {
    private val preferences = context.getSharedPreferences("widgets", Context.MODE_PRIVATE)
    private var records: LinkedHashMap<Int, WorkSpecRecord>? = null
    private val mutex = Mutex()

    /** Runs block on the stored records and writes them back when it returns. */
    suspend fun <T> update(block: (Session) -> T): T = mutex.withLock {
        val session = Session(records ?: load().also { records = it })
        val result = block(session)
        write(session.records)
        result
    }

    inner class Session(internal val records: LinkedHashMap<Int, WorkSpecRecord>) {
        /** Stores the record, giving it the next free id when it has none, and returns its tile. */
        fun save(record: WorkSpecRecord): WidgetTile {
            if (record.id == 0) {
                record.id = (records.keys.maxOrNull() ?: 0) + 1
            }
            record.user = profiles.getUserForSerial(record.serial)
            records[record.id] = record
            return tileFactory(record)
        }

        fun getItem(tile: WidgetTile): WorkSpecRecord =
            records[tile.id.category] ?: throw IllegalArgumentException("No record for $tile")

        fun delete(id: InfoId) {
            records.remove(id.category)
        }
    }

    private fun load(): LinkedHashMap<Int, WorkSpecRecord> {
        val map = LinkedHashMap<Int, WorkSpecRecord>()
        val array = JSONArray(preferences.getString(KEY_RECORDS, "[]"))
        for (i in 0 until array.length()) {
            val o = array.getJSONObject(i)
            val record = WorkSpecRecord(
                o.getInt("id"), o.getInt("position"), o.getInt("size"), o.getInt("container"),
                o.getLong("widgetId"), o.getInt("appWidgetId"), o.optString("title", ""),
                if (o.has("description")) o.getString("description") else null,
                o.getInt("widthPercent"), o.getInt("widthDp"), o.getInt("marginMode"), o.getInt("flags"),
            )
            record.packageName = o.getString("packageName")
            record.className = o.getString("className")
            record.serial = o.getLong("serial")
            record.sortLabel = o.optString("sortLabel", "")
            record.height = o.getInt("height")
            record.minWidth = o.getInt("minWidth")
            record.minHeight = o.getInt("minHeight")
            record.options = o.getInt("options")
            record.user = profiles.getUserForSerial(record.serial)
            map[record.id] = record
        }
        return map
    }

    private fun write(records: Map<Int, WorkSpecRecord>) {
        val array = JSONArray()
        for (r in records.values) {
            array.put(JSONObject().apply {
                put("id", r.id); put("position", r.position); put("size", r.size); put("container", r.container)
                put("widgetId", r.widgetId); put("appWidgetId", r.appWidgetId); put("title", r.title)
                r.description?.let { put("description", it) }
                put("widthPercent", r.widthPercent); put("widthDp", r.widthDp); put("marginMode", r.marginMode)
                put("flags", r.flags); put("packageName", r.packageName); put("className", r.className)
                put("serial", r.serial); put("sortLabel", r.sortLabel); put("height", r.height)
                put("minWidth", r.minWidth); put("minHeight", r.minHeight); put("options", r.options)
            })
        }
        preferences.edit().putString(KEY_RECORDS, array.toString()).apply()
    }

    private companion object {
        const val KEY_RECORDS = "records"
    }
}
