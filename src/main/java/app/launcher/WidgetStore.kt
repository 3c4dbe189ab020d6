package app.launcher

import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The placed widgets' records, kept in the launcher database's Widget table and changed one
 * session at a time; saving a record gives its tile.
 */
class WidgetStore(
    private val database: Database,
    private val profiles: ProfileService,
    private val tileFactory: (WorkSpecRecord) -> WidgetTile,
) {
    /**
     * Read from the database on first use and kept after that; null until then.
     */
    private var records: LinkedHashMap<Int, WorkSpecRecord>? = null
    private val mutex = Mutex()

    /** Runs block on the stored records and writes them back when it returns. */
    suspend fun <T> update(block: (Session) -> T): T = mutex.withLock {
        // Every session works on the same map, so its changes are seen by later sessions and by
        // tilesIn.
        val session = Session(records ?: load().also { records = it })
        val result = block(session)
        // Runs before the lock is released. If block throws, write is skipped and the exception
        // passes on.
        write(session)
        result
    }

    /** The tiles of the widgets stored in the container with the id, in position order. */
    fun tilesIn(container: Int): List<WidgetTile> =
        (records ?: load().also { records = it }).values.filter { it.container == container }.sortedBy { it.position }.map(tileFactory)

    inner class Session(internal val records: LinkedHashMap<Int, WorkSpecRecord>) {
        internal val deleted = mutableListOf<Int>()

        /** Stores the record, giving it the next free id when it has none, and returns its tile. */
        fun save(record: WorkSpecRecord): WidgetTile {
            if (record.id == 0) {
                // The new id is one past the largest held id. With ids 3 and 7 it is 8, and the
                // first record gets 1.
                record.id = (records.keys.maxOrNull() ?: 0) + 1
            }
            record.user = profiles.getUserForSerial(record.serial)
            records[record.id] = record
            return tileFactory(record)
        }

        // Throws when the tile's id.category has no record.
        fun getItem(tile: WidgetTile): WorkSpecRecord =
            records[tile.id.category] ?: throw IllegalArgumentException("No record for $tile")

        fun delete(id: InfoId) {
            records.remove(id.category)
            // The id is listed even when no record had it, and write deletes it from the table.
            deleted.add(id.category)
        }
    }

    private fun load(): LinkedHashMap<Int, WorkSpecRecord> {
        val map = LinkedHashMap<Int, WorkSpecRecord>()
        for (record in database.widgets().findAll()) {
            record.user = profiles.getUserForSerial(record.serial)
            map[record.id] = record
        }
        return map
    }

    private fun write(session: Session) {
        val widgets = database.widgets()
        // Deleted ids go first, then every held record is passed to getId, not only the changed
        // ones.
        widgets.deleteByIds(session.deleted)
        for (record in session.records.values) {
            widgets.getId(record)
        }
    }
}
