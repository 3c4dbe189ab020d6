package app.launcher;

import android.view.View;

/** A row of the launcher's lists, shown by an ItemHolder of its view type. */
public interface ListItem {
    int getViewType();

    void bindViewHolder(ItemHolder holder);

    /** Whether this row shows the same content as the other, so its view need not be rebound. */
    default boolean areContentsEqual(ListItem other) {
        return equals(other);
    }

    default void onClick(ItemHolder holder, View view) {
    }

    /** Returns whether the long click was consumed. */
    default boolean onLongClick(ItemHolder holder, View view) {
        return false;
    }
}
