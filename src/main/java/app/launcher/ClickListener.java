package app.launcher;

import android.view.View;

/** Hands a click on a row's view to the row the holder shows now (kind tells the bound view apart). */
public final class ClickListener implements View.OnClickListener {
    public final ItemViewBinder binder;
    public final ItemHolder holder;
    public final int kind;

    public ClickListener(ItemViewBinder binder, ItemHolder holder, int kind) {
        this.binder = binder;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up at click time, so a recycled holder hands the click to its current
        // row; other than ListItem rows ignore it.
        BaseItem item = binder.getItemFor(holder);
        if (item instanceof ListItem) {
            ((ListItem) item).onClick(holder, view);
        }
    }
}
