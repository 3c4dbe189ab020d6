package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

/** Adapter of a sheet list: rows of type T, each shown in the layout it names, held sorted in itemList. */
public abstract class SheetAdapter<T extends SheetRow.Row> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemList.Callback {
    public final Class<T> rowClass;
    /**
     * The list reports its changes back through this adapter's onInserted, onRemoved and
     * onChanged.
     */
    public final ItemList itemList = new ItemList(this);

    /** comparator is not used yet (bit 2 of mask leaves it at the rows' own order). */
    public SheetAdapter(Class<T> rowClass, Comparator<T> comparator, int mask) {
        this.rowClass = rowClass;
    }

    /** The holder for a row view inflated from the layout viewType. */
    public abstract SheetRow.Holder onCreateViewHolder(View view, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the row's layout resource, so it is inflated as is; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    /**
     * Holders must be ItemHolders and rows instances of rowClass, or the casts throw
     * ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder<T>) holder).bind(rowClass.cast(itemList.get(position)));
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource is the view type, so rows with the same layout share recycled
        // holders.
        return itemList.get(position).getLayoutRes();
    }

    @Override
    public int getItemCount() {
        return itemList.size;
    }

    /** The row the holder shows now, or null while it shows none. */
    public T rowOf(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION means the holder is bound to no row now, so null is returned instead of
        // indexing.
        return position == RecyclerView.NO_POSITION ? null : rowClass.cast(itemList.get(position));
    }

    /** Makes taps on the holder's view go to listener. */
    public void setupClick(RecyclerView.ViewHolder holder, View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    public void onInserted(int position, int count) {
        // Passes the exact range to RecyclerView so only those rows are rebound or animated.
        notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onChanged(int position, int count) {
        notifyItemRangeChanged(position, count);
    }

    /** A holder that keeps its row view. */
    public abstract static class ViewHolderBase extends SheetRow.Holder {
        public final View view;

        public ViewHolderBase(View view) {
            super(view);
            this.view = view;
        }
    }

    /** A holder that shows rows of type R. */
    public abstract class ItemHolder<R extends SheetRow.Row> extends ViewHolderBase {
        /**
         * ItemHolder is an inner class, so every holder keeps a reference to its adapter.
         */
        public ItemHolder(View view) {
            super(view);
        }

        public abstract void bind(R item);
    }
}
