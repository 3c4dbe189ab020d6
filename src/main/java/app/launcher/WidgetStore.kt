package app.launcher

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The placed widgets' records, changed one session at a time; saving a record gives its tile. */
class WidgetStore(private val profiles: ProfileService, private val tileFactory: (WorkSpecRecord) -> WidgetTile) {
    private val records = LinkedHashMap<Int, WorkSpecRecord>()
    private val mutex = Mutex()

    suspend fun <T> update(block: (Session) -> T): T = mutex.withLock { block(Session()) }

    inner class Session {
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
}
