package app.launcher;

import java.util.Collections;
import java.util.List;

/** Holds the search results now shown: the state they were computed for and their rows; its listener shows each update. */
public final class SearchResultsHolder {
    public SearchState target;
    public List<? extends ListItem> rows = Collections.emptyList();
    public boolean animate;
    public Callback<SearchResultsHolder, ?> listener;

    /**
     * The rows and the flag are set before the listener runs, so it reads the new values; the
     * caller sets target.
     */
    public void update(List<? extends ListItem> rows, boolean animate) {
        this.rows = rows;
        this.animate = animate;
        // With no listener, the update is only kept.
        if (listener != null) {
            listener.invoke(this);
        }
    }
}
