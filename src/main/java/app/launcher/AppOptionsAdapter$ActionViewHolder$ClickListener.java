package app.launcher;

/** The click listener of a action row of the options sheet. */
public final class AppOptionsAdapter$ActionViewHolder$ClickListener extends AppOptionsRowClickListener {
    public AppOptionsAdapter$ActionViewHolder$ClickListener(AppOptionsAdapter adapter, AppOptionsAdapter.ActionViewHolder holder) {
        super(adapter, holder);
    }
}
