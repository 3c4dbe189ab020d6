package app.launcher

/** A folder cell whose apps have notification dots: each such app paired with its summary, and the cell's own summary if any. */
class NotificationGroupGridEntry(
    val launcherContext: LauncherContext,
    override val inner: GridEntry,
    val summary: PlaybackItem?,
    val items: List<Pair<BaseShortcutItem, PlaybackItem>>,
    override val span: Int,
    override val offset: Int,
) : WrappedGridEntry, SpannedGridEntry
