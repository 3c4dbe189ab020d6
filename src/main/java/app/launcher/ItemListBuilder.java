package app.launcher;

import java.util.ArrayList;
import java.util.List;

/** Collects a page's rows in order; build gives the list to display. */
public final class ItemListBuilder {
    public final AppComponent appComponent;
    public final List<Object> items;

    public ItemListBuilder(AppComponent appComponent, int capacity) {
        this.appComponent = appComponent;
        // capacity only presizes the list; more rows than that still fit.
        this.items = new ArrayList<>(capacity);
    }

    public void addItem(Object item) {
        // Rows keep the order they were added in; null is accepted as a row.
        items.add(item);
    }

    /** A copy of the rows, so the shown list doesn't change while the page builds the next one. */
    public List<Object> build() {
        return new ArrayList<>(items);
    }
}
