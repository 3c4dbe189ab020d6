package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.RubberBandScrollHelper;

/**
 * Two-column home layout for large screens: list rows (view types 0 and 10) take one column,
 * every other card the whole row; scrolling stretches the rubber band at the edges.
 */
public class HomeTabletGridLayoutManager extends RubberBandGridLayoutManager {
    public final RecyclerView.Adapter<?> adapter;

    public HomeTabletGridLayoutManager(Context context, RubberBandScrollHelper scrollHelper,
                                       RecyclerView.Adapter<?> adapter) {
        super(context, 2, scrollHelper);
        this.adapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the adapter take one column.
                if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
                    return 1;
                }
                int type = adapter.getItemViewType(position);
                // List rows take one of the two columns; every other view type takes the whole
                // row.
                return type == 0 || type == 10 ? 1 : getSpanCount();
            }
        });
    }
}
