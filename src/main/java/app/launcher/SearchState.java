package app.launcher;

import java.util.Collections;
import java.util.List;

/** The state of a search: the query typed so far. */
public class SearchState {
    public String query;

    // The normalized text the current suggestions were computed for.
    public String text = "";

    /**
     * The next search reads these to narrow its results when its query extends this one.
     */
    public List<SuggestionItem> items = Collections.emptyList();

    // The copy of items handed to the results holder.
    public List<SuggestionItem> itemsCopy = Collections.emptyList();

    /**
     * Several states can share one holder; its target marks which of them is current.
     */
    private final SearchResultsHolder holder;

    /**
     * A state made this way gets a holder of its own.
     */
    public SearchState(String query) {
        this(query, new SearchResultsHolder());
    }

    public SearchState(String query, SearchResultsHolder holder) {
        this.query = query;
        this.holder = holder;
    }

    public SearchResultsHolder holder() {
        return holder;
    }
}
