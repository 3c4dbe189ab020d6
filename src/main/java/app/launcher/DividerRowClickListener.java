package app.launcher;

/** The click listener of a divider row of the options sheet. */
public final class DividerRowClickListener extends AppOptionsRowClickListener {
    /**
     * Adds nothing, so divider rows get the base row click handling.
     */
    public DividerRowClickListener(AppOptionsAdapter adapter, AppOptionsAdapter.DividerViewHolder holder) {
        super(adapter, holder);
    }
}
