package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter side of a list's rows: the row a holder shows, and the click handlers its views get. */
public interface ItemViewBinder extends HolderHost {
    /**
     * Maps a holder back to the row it shows, for click and drag handling.
     */
    BaseItem getItemFor(RecyclerView.ViewHolder holder);

    void bindClick(ItemHolder holder, View view);

    void bindLongClick(ItemHolder holder, View view);

    boolean canDragItem(BaseItem item);
}
