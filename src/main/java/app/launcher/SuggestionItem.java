/*
 * A search results row for one matched Entry: bind fills a ResultViewHolder with the entry's label
 * and icon and hides the subtitle, and a click launches the entry's item. Equality and the hash
 * use only the entry's id, so two rows for the same entry count as the same row even when they
 * hold different SearchState objects.
 */
package app.launcher;

/** A search results row for one source entry that matched the query; shows the entry's label. */
public final class SuggestionItem extends ResultItem {
    public final SearchState state;
    public final Entry info;

    public SuggestionItem(LauncherContext launcherContext, SearchState state, Entry info) {
        super(launcherContext, 22, info.id.value);
        this.state = state;
        this.info = info;
    }

    @Override
    public void bind(ItemHolder holder) {
        // Only a ResultViewHolder can be bound here; any other holder throws, and the message
        // names that holder.
        if (!(holder instanceof ResultViewHolder)) {
            throw new IllegalArgumentException("Failed requirement for " + holder);
        }
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        viewHolder.titleView.setText(info.item.getLabel());
        viewHolder.titleView.setVisibility(android.view.View.VISIBLE);
        viewHolder.subtitleView.setVisibility(android.view.View.GONE);
        viewHolder.iconView.setImageDrawable(info.item.loadIcon(appContext));
    }

    @Override
    public void onClick(ItemHolder holder, android.view.View view) {
        info.item.launch(launcherContext, view, holder, null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SuggestionItem && ((SuggestionItem) other).info.id.equals(info.id);
    }

    @Override
    public int hashCode() {
        return info.id.hashCode();
    }
}
