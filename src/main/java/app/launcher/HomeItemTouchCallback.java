/*
 * An ItemTouchHelper callback that moves rows of the home list by drag, only when the provider's
 * current adapter is an ItemSelectionHandler and the row is an ItemHolder. Long-press drags and
 * swipes are turned off, so a drag begins only when code starts one on the helper. Each move is
 * checked with the handler's canSwap before the adapter is told. The handler hears when a drag
 * starts and when a row is picked up or let go.
 */
package app.launcher;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drag callback of the home list: drags started by code move rows where the list's adapter allows it. */
public class HomeItemTouchCallback extends ItemTouchHelper.Callback {
    public final LauncherModeProvider provider;

    public HomeItemTouchCallback(LauncherModeProvider provider) {
        this.provider = provider;
    }

    /**
     * Looked up again on every call, so replacing the provider's adapter changes the behaviour at
     * once; null turns every drag hook off.
     */
    public ItemSelectionHandler handler() {
        return provider.recyclerViewAdapter instanceof ItemSelectionHandler
                ? (ItemSelectionHandler) provider.recyclerViewAdapter : null;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Flags of 0 refuse the drag; otherwise all four directions are allowed and no swipe
        // directions.
        if (handler() == null || !(viewHolder instanceof ItemHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        ItemSelectionHandler handler = handler();
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // A holder reports NO_POSITION while the adapter has changes not yet laid out, so such a
        // move is refused rather than made with a stale index.
        if (handler == null || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || !handler.canSwap(from, to)) {
            return false;
        }
        // Only the move notice is sent here, so the rows animate to their new places.
        provider.recyclerViewAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        ItemSelectionHandler handler = handler();
        // When a drag ends, ItemTouchHelper calls this with a null holder, which returns here; the
        // end is reported from clearView instead.
        if (handler == null || !(viewHolder instanceof ItemHolder)) {
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            handler.onDragStarted((ItemHolder) viewHolder);
        }
        // A picked-up row is reported as selected in every action state, but only a drag also gets
        // onDragStarted.
        handler.onSelectedChanged((ItemHolder) viewHolder, true);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        ItemSelectionHandler handler = handler();
        if (handler != null && viewHolder instanceof ItemHolder) {
            handler.onSelectedChanged((ItemHolder) viewHolder, false);
        }
    }
}
