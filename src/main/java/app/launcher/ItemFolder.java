package app.launcher;

import java.util.List;

/** A folder item and the items it holds, in their order. */
public final class ItemFolder {
    public final BaseShortcutItem folder;
    public final List<BaseShortcutItem> items;

    /**
     * items is kept as passed, not copied, so later changes to that list show here.
     */
    public ItemFolder(BaseShortcutItem folder, List<BaseShortcutItem> items) {
        this.folder = folder;
        this.items = items;
    }
}
