package app.launcher

/** A feed section grouping items by the time of their entries (today, this week, this month, other), read through reader. */
class GroupSection(listener: SplitListener, reader: FeedReader, id: Int, kind: Int) : SplitUpdate(listener, id, kind)
