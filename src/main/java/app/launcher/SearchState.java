package app.launcher;

/** The state of a search: the query typed so far. */
public class SearchState {
    public String query;

    public SearchState(String query) {
        this.query = query;
    }
}
