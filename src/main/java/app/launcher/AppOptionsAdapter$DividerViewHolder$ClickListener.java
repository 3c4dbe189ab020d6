package app.launcher;

/** The click listener of a divider row of the options sheet. */
public final class AppOptionsAdapter$DividerViewHolder$ClickListener extends AppOptionsRowClickListener {
    public AppOptionsAdapter$DividerViewHolder$ClickListener(AppOptionsAdapter adapter, AppOptionsAdapter.DividerViewHolder holder) {
        super(adapter, holder);
    }
}
