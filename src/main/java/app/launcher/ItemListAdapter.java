/*
 * Shows a list of ListItem rows in plain full-width FrameLayout holders that each row fills itself
 * through bindViewHolder. Each bind sets a fresh click listener carrying the adapter, the row and
 * its position, and refreshAll redraws every row.
 */
package app.launcher;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter of a list of rows: a click on a row goes to the listener, then that row (or, unless notifySingleItem, the whole list) is redrawn. */
public class ItemListAdapter extends RecyclerView.Adapter<ItemHolder> {
    public interface Listener {
        void onItemClicked(ListItem item);
    }

    public final Listener listener;
    public final boolean notifySingleItem;
    public List<? extends ListItem> items;

    public ItemListAdapter(List<? extends ListItem> items, Listener listener, boolean notifySingleItem) {
        this.items = items;
        this.listener = listener;
        this.notifySingleItem = notifySingleItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not used here: every row gets the same empty frame and builds its
        // content in bindViewHolder.
        FrameLayout view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ListItem item = items.get(position);
        item.bindViewHolder(holder);
        // The listener is set again on every bind because holders are recycled, so the position it
        // carries matches the row now shown.
        holder.itemView.setOnClickListener(new ItemClickListener(this, item, position));
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }
}
