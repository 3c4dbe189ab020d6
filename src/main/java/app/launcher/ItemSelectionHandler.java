package app.launcher;

/** Adapter side of selecting and dragging rows of a launcher list. */
public interface ItemSelectionHandler {
    boolean toggleSelection(ItemHolder holder, int toggleFlags);

    /**
     * isSelected says whether holder is now selected or no longer selected.
     */
    void onSelectedChanged(ItemHolder holder, boolean isSelected);

    void onItemSelected(ItemHolder holder);

    /** Moves the row at fromPos to toPos when allowed; false leaves the order as it is. */
    boolean canSwap(int fromPos, int toPos);

    void onDragStarted(ItemHolder holder);
}
