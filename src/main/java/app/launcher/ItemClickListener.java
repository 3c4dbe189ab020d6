/*
 * Passes a click on one list row to the adapter's listener, then redraws either just that row or
 * the whole list.
 */
package app.launcher;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ItemListAdapter owner;

    public final ListItem item;

    public final int position;

    @Override
    public final void onClick(View view) {
        owner.listener.onItemClicked(item);
        // position is fixed at construction, so one row from there is marked changed with no
        // payload.
        if (owner.notifySingleItem) {
            owner.notifyItemRangeChanged(position, 1, null);
        } else {
            owner.refreshAll();
        }
    }

    public ItemClickListener(ItemListAdapter owner, ListItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
}
