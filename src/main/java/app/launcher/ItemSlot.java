package app.launcher;

/** A place on a page (kind 5: widget, kind 10: floating button) that holds at most one item. */
public class ItemSlot {
    public final int page;
    public final int kind;
    /**
     * Volatile so an item set on one thread is seen by getItem on any other thread; null leaves
     * the slot empty.
     */
    private volatile BaseShortcutItem item;

    public ItemSlot(int page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    public BaseShortcutItem getItem() {
        return item;
    }

    public void setItem(BaseShortcutItem item) {
        this.item = item;
    }
}
