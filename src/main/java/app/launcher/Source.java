package app.launcher;

import java.util.List;

/** A searchable list of entries whose labels the search suggestions are matched against. */
public final class Source {
    public final List<Entry> entries;

    public Source(List<Entry> entries) {
        // The list is kept as passed in, so later changes to it show through.
        this.entries = entries;
    }
}
