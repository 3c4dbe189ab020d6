/*
 * Serves RecyclerView rows from a SortedList whose callback turns every insert, remove, move and
 * change into the matching adapter notification. Each item supplies its own view type and binds
 * itself into the holder that ItemHolder's factory creates. Clicks and long clicks go through
 * listener objects that hold this adapter, and toggling is routed to the item at the holder's
 * position. Dragging and swapping are refused.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

/**
 * Adapter that keeps its items in a sorted list and forwards binding, clicks and selection to them.
 */
public class ItemController extends RecyclerView.Adapter implements ItemSelectionHandler, ItemViewBinder {
    public final LauncherContext owner;
    /**
     * Kept ordered by each item's compareTo; its positions are the adapter positions.
     */
    public final SortedList<BaseItem> items;

    public ItemController(final LauncherContext owner) {
        this.owner = owner;
        this.items = new SortedList<>(BaseItem.class, new SortedList.Callback() {
            @Override
            public int compare(Object left, Object right) {
                final BaseItem first = (BaseItem) left;
                final BaseItem second = (BaseItem) right;
                // Each item is cast to Comparable, so an item that does not implement it throws
                // ClassCastException while sorting.
                return ((Comparable) first).compareTo(second);
            }

            @Override
            public void onInserted(int position, int count) {
                ItemController.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                ItemController.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                ItemController.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                // A null payload means affected rows are rebound in full.
                ItemController.this.notifyItemRangeChanged(position, count, null);
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                final BaseItem first = (BaseItem) oldItem;
                final BaseItem second = (BaseItem) newItem;
                // Contents compare by reference, so equal but distinct content objects count as
                // changed and trigger onChanged.
                return first.getContent() == second.getContent();
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                // isSameAs decides identity, letting SortedList replace an existing row instead of
                // adding a second one.
                return ((BaseItem) oldItem).isSameAs((BaseItem) newItem);
            }
        });
    }

    @Override
    public final boolean toggleSelection(final ItemHolder holder, final int toggleFlags) {
        // A holder with no adapter position has nothing to toggle.
        final var position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // SortedList.get throws for a position outside 0 to size-1 rather than returning null, so
        // this check only catches null entries.
        final var selected = items.get(position);
        if (selected == null) {
            return false;
        }
        // A null result from toggle is treated as false; an explicit false passes the position to
        // notifyItemChanged before returning.
        final Boolean result = selected.playMedia(position, toggleFlags);
        if (result == null) {
            return false;
        }
        if (!result) {
            notifyItemChanged(position);
        }
        return result;
    }

    @Override
    public final void onSelectedChanged(final ItemHolder holder, final boolean isSelected) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The factory gets this adapter, the parent and the view type reported by getItemViewType.
        return ItemHolder.Companion.create(this, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder, which builds ItemHolder
        // instances.
        items.get(position).bindViewHolder((ItemHolder) holder);
    }

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onItemSelected(final ItemHolder holder) {
    }

    @Override
    public final boolean canDragItem(final BaseItem item) {
        // Drag and swap are always refused, so rows stay in sorted order.
        return false;
    }

    @Override
    public final boolean canSwap(final int fromPos, final int toPos) {
        return false;
    }

    @Override
    public final void onDragStarted(ItemHolder holder) {
    }

    @Override
    public final int getItemViewType(final int position) {
        // The item picks its view type, which onCreateViewHolder then receives.
        return items.get(position).getViewType();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final BaseItem getItemFor(final RecyclerView.ViewHolder holder) {
        final var position = holder.getBindingAdapterPosition();
        // Unlike toggleSelection this also bounds-checks against size, so a stale position, such
        // as 5 after the list shrank to 3 items, yields null.
        return (position == RecyclerView.NO_POSITION || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public final void bindClick(final ItemHolder holder, final View view) {
        // Each bind makes a new listener holding this adapter and the holder.
        view.setOnClickListener(new ClickListener(this, holder, 1));
    }

    @Override
    public final void bindLongClick(final ItemHolder holder, final View view) {
        view.setOnLongClickListener(new LongClickListener(holder, this));
    }
}
