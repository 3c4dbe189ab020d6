package app.launcher;

import java.util.List;

/** Collects the rows a page adds to its list. */
public final class SheetBuilder {
    public final List<ListRow> rows;

    public SheetBuilder(List<ListRow> rows) {
        // Keeps the caller's list itself, so added rows show up in it at once.
        this.rows = rows;
    }

    public void addItem(ListRow row) {
        rows.add(row);
    }
}
