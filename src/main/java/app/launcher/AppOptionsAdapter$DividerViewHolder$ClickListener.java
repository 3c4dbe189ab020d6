package app.launcher;

import android.view.View;

/** Hands a tap on an options-sheet row to AppOptionsAdapter.handleClick with the row the holder shows. */
public final class AppOptionsAdapter$DividerViewHolder$ClickListener implements View.OnClickListener {
    private final AppOptionsAdapter adapter;
    private final AppOptionsAdapter.DividerViewHolder holder;

    public AppOptionsAdapter$DividerViewHolder$ClickListener(AppOptionsAdapter adapter, AppOptionsAdapter.DividerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AppOptionsAdapter.Item item = (AppOptionsAdapter.Item) adapter.rowOf(holder);
        if (item != null) {
            AppOptionsAdapter.handleClick(adapter, item, holder, view);
        }
    }
}
