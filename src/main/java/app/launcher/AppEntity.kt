package app.launcher

/** A row of the AppItem table; id is 0 until the row is inserted. */
class AppEntity(
    override var id: Int,
    override val component: String,
    override val activityLabel: String,
    override val userSerial: Long,
    override val title: String,
    override val label: String?,
    override val sortKey: Int,
    override val timestamp: Int,
    override val flags: Int,
    override val color: Int,
    override val category: Int,
    override val dataSize: Long,
    override val codeSize: Long,
    override val cacheSize: Long,
    override val externalSize: Long,
    override val stateFlags: Long,
) : AppRecord
