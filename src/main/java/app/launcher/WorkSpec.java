package app.launcher;

/** One stored work spec: an item's place in a page's cell layout, with its enqueue count and time. */
public final class WorkSpec {
    public final int pageId;
    public final int cellLayout;
    public final InfoId itemInfo;
    public final int index;
    public final long lastEnqueued;
    public final int count;

    /**
     * A WorkSpec never changes after it is built. To change a field, build a new one, as
     * setLastEnqueued does.
     */
    public WorkSpec(int pageId, int cellLayout, InfoId itemInfo, int index, long lastEnqueued, int count) {
        this.pageId = pageId;
        this.cellLayout = cellLayout;
        this.itemInfo = itemInfo;
        this.index = index;
        this.lastEnqueued = lastEnqueued;
        this.count = count;
    }
}
