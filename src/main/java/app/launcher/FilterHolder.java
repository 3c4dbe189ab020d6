package app.launcher;

import java.util.List;

/** A source of items with its own filter, and a filter whose matching items are left out of the source's (see ItemFilterAction). */
public class FilterHolder {
    public interface Filter {
        boolean matches(BaseShortcutItem item);
    }

    public interface Source {
        List<BaseShortcutItem> getItems();

        Filter getFilter();
    }

    public final Source source;
    /**
     * This is separate from source.getFilter(): items it matches are left out of the source's
     * list.
     */
    public final Filter filter;

    public FilterHolder(Source source, Filter filter) {
        this.source = source;
        this.filter = filter;
    }
}
