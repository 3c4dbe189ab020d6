package app.launcher

/** A grid cell whose item has a notification dot: the app's group summary shown with it. */
class NotificationGridEntry(
    val launcherContext: LauncherContext,
    override val inner: GridEntry,
    val summary: PlaybackItem,
    override val span: Int,
    override val offset: Int,
) : WrappedGridEntry, SpannedGridEntry
