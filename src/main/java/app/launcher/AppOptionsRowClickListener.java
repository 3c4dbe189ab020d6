package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Hands a tap on an options-sheet row to AppOptionsAdapter.handleClick with the row the holder shows. */
public class AppOptionsRowClickListener implements View.OnClickListener {
    private final AppOptionsAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    public AppOptionsRowClickListener(AppOptionsAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The row is looked up when tapped, not when bound, so a recycled holder acts on the row
        // it shows now. A null row ignores the tap.
        AppOptionsAdapter.Item item = (AppOptionsAdapter.Item) adapter.rowOf(holder);
        if (item != null) {
            AppOptionsAdapter.handleClick(adapter, item, holder, view);
        }
    }
}
