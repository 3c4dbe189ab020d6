package app.launcher;

/** The parent of an item shown inside a pop-up: the pop-up item, and the long-pressed item. */
public final class PopUpGroup implements DialogSource {
    public final BaseShortcutItem popUp;
    /**
     * Mutable: setItem replaces the long-pressed item, while popUp stays fixed.
     */
    private BaseShortcutItem item;

    public PopUpGroup(BaseShortcutItem popUp, BaseShortcutItem item) {
        this.popUp = popUp;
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
