package app.launcher;

/** The click listener of an action row of the options sheet. */
public final class ActionRowClickListener extends AppOptionsRowClickListener {
    /**
     * All click handling is inherited; this only fixes the holder type.
     */
    public ActionRowClickListener(AppOptionsAdapter adapter, AppOptionsAdapter.ActionViewHolder holder) {
        super(adapter, holder);
    }
}
