package app.launcher

/** A feed page: a section whose items may open further pages read through reader. */
class PageSection : SplitUpdate {
    constructor(listener: SplitListener, reader: FeedReader, id: Int, kind: Int) : super(listener, id, kind)

    /**
     * Starts with the given items already in the section.
     */
    constructor(listener: SplitListener, reader: FeedReader, id: Int, kind: Int, items: List<BaseShortcutItem>) :
        super(listener, id, kind, items)
}
