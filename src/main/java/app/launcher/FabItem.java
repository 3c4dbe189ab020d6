package app.launcher;

/** The parent of the item the floating button shows: the button's own options go with the item's. */
public final class FabItem implements DialogSource {
    /**
     * Not final, because setItem can point the parent at another item.
     */
    private BaseShortcutItem item;

    public FabItem(BaseShortcutItem item) {
        this.item = item;
    }

    @Override
    public BaseShortcutItem getItem() {
        return item;
    }

    @Override
    public void setItem(BaseShortcutItem item) {
        this.item = item;
    }
}
