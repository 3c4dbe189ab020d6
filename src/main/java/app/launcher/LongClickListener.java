package app.launcher;

import android.view.View;

/** Hands a long click on a row's view to the row the holder shows now; false when no row takes it. */
public final class LongClickListener implements View.OnLongClickListener {
    public final ItemHolder holder;
    public final ItemViewBinder binder;

    public LongClickListener(ItemHolder holder, ItemViewBinder binder) {
        this.holder = holder;
        this.binder = binder;
    }

    @Override
    public boolean onLongClick(View view) {
        // The row is looked up on each long click, since the holder is rebound to other rows as
        // the list scrolls.
        BaseItem item = binder.getItemFor(holder);
        // A null or non-ListItem row gives false, leaving the long click unconsumed.
        return item instanceof ListItem && ((ListItem) item).onLongClick(holder, view);
    }
}
