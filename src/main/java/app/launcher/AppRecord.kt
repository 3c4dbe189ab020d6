package app.launcher

/** One stored app entry: an activity of a package for one user, with its flags and sizes. */
interface AppRecord {
    /**
     * AppSnapshotRecord uses this id to name the stored entry its values replace.
     */
    val id: Int
    /** The package name. */
    val component: String
    /** The activity's class name. */
    val activityLabel: String
    val userSerial: Long
    val title: String
    val label: String?
    val sortKey: Int
    val timestamp: Int
    val flags: Int
    val color: Int
    val category: Int
    val dataSize: Long
    val codeSize: Long
    val cacheSize: Long
    val externalSize: Long
    val stateFlags: Long
}
