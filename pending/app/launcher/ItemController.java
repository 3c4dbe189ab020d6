package app.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that keeps its items in a sorted list and forwards binding, clicks and selection to them.
 */
public class ItemController extends RecyclerView.Adapter implements ItemSelectionHandler, ItemViewBinder {
    public final LauncherContext owner;
    public final SortedList<Item> items;

    public ItemController(final LauncherContext owner) {
        this.owner = owner;
        // Every SortedList edit is forwarded to the adapter's observers so RecyclerView sees each
        // insert, removal, move and change.
        this.items = new SortedList<>(Item.class, new SortedList.Callback() {
            @Override
            public int compare(Object a, Object b) {
                final Item first = (Item) a;
                final Item second = (Item) b;
                // Ordering requires Item to be Comparable; an Item that is not throws
                // ClassCastException here.
                return ((Comparable) first).compareTo(second);
            }

            @Override
            public void onInserted(int position, int count) {
                ItemController.this.mObservable.MknOhpyuzSGGpTsZSipTc(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                ItemController.this.mObservable.BWltVSdZlDrK(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                ItemController.this.mObservable.I0pyNB40PTJcKvP4DWUdHuG8746(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                // A null payload means changed rows are fully rebound.
                ItemController.this.mObservable.notifyItemRangeChanged(position, count, null);
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object otherItem) {
                final Item first = (Item) oldItem;
                final Item second = (Item) otherItem;
                // contentKey is compared with ==, so for an object type an equal but distinct key
                // counts as changed content.
                return first.contentKey == second.contentKey;
            }

            @Override
            public boolean areItemsTheSame(Object item1, Object item2) {
                return ((Item) item1).isSameItem((Item) item2);
            }
        });
    }

    @Override
    public final boolean toggleSelection(final ItemHolder holder, final int toggleFlags) {
        // A position of -1 means the holder has no adapter position, so nothing is toggled.
        final var position = holder.NW39GhhYPBM6bZ1gLxpV();
        if (position == -1) {
            return false;
        }
        final var selected = items.get(position);
        if (selected == null) {
            return false;
        }
        // A null result from toggle is treated as false; an explicit false passes the position to
        // p67QwpXxJUKe9cu8YK before returning.
        final Boolean result = selected.toggle(position, toggleFlags);
        if (result == null) {
            return false;
        }
        if (!result) {
            p67QwpXxJUKe9cu8YK(position);
        }
        return result;
    }

    @Override
    public final void onSelectedChanged(final ItemHolder holder, final boolean isSelected) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return ItemHolder.Companion.create(this, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind((ItemHolder) holder);
    }

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onItemSelected(final ItemHolder holder) {
    }

    /**
     * Dragging and swapping are always refused, so items stay in sorted order.
     */
    @Override
    public final boolean canDragItem(final Item holder) {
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
        // The item's itemId doubles as the view type, so onCreateViewHolder receives it as
        // viewType.
        return items.get(position).itemId;
    }

    @Override
    public final int getItemCount() {
        return items.size;
    }

    @Override
    public final Item getItemFor(final RecyclerView.ViewHolder holder) {
        final var position = holder.NW39GhhYPBM6bZ1gLxpV();
        // The bounds check also catches a stale holder position after items shrink, returning null
        // instead of throwing.
        return (position == -1 || position >= items.size) ? null : items.get(position);
    }

    @Override
    public final void bindClick(final ItemHolder holder, final View view) {
        view.setOnClickListener(new ClickListener(this, holder, 1));
    }

    @Override
    public final void bindLongClick(final ItemHolder holder, final View view) {
        view.setOnLongClickListener(new LongClickListener(holder, this));
    }
}
