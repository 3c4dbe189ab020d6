package app.launcher;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ItemListAdapter owner;

    public final ListItem item;

    public final int position;

    /**
     * The item listener runs before the refresh, so the redraw sees whatever state it changed.
     */
    @Override
    public final void onClick(View view) {
        ItemListAdapter owner = this.owner;
        ListItem item = this.item;
        int position = this.position;
        owner.listener.onItemClicked(item);
        // Redraws only this row when allowed, otherwise the whole list.
        if (owner.notifySingleItem) {
            owner.notifyItemRangeChanged(position, 1, null);
        } else {
            owner.refreshAll();
        }
    }

    public ItemClickListener(ItemListAdapter owner2, ListItem item2, int i) {
        owner = owner2;
        item = item2;
        position = i;
    }
}
