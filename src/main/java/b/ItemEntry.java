package b;

import app.launcher.BaseShortcutItem;

/** A home row that stands for one launcher item, over spanX by spanY grid cells (0: the row's own size). */
public interface ItemEntry {
    BaseShortcutItem getItem();

    /**
     * A span of 0 means the row's own size, not zero cells.
     */
    int getSpanX();

    int getSpanY();
}
