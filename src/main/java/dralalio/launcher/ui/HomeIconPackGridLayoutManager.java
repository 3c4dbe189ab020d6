package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.RubberBandScrollHelper;
import dralalio.launcher.R;

/**
 * Icon grid of the home screen: as many columns as icon cells fit the laid-out width; scrolling
 * stretches the rubber band at the edges.
 */
public class HomeIconPackGridLayoutManager extends RubberBandGridLayoutManager {
    /** Width of one icon cell: the icon with a margin on each side. */
    public final int cellWidth;

    public HomeIconPackGridLayoutManager(Context context, RubberBandScrollHelper scrollHelper) {
        // The grid starts with one column until a width is known.
        super(context, 1, scrollHelper);
        this.cellWidth = context.getResources().getDimensionPixelSize(R.dimen.default_app_icon_size)
                + 2 * context.getResources().getDimensionPixelSize(R.dimen.mediumMargin);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, a width of 1000 with 200 px cells gives 5 columns. The max() calls keep a
        // zero cell width from dividing by zero and keep at least one column.
        int columns = Math.max(1, width / Math.max(cellWidth, 1));
        // Before layout the width is 0, so the count is kept. The count is set only when it
        // changes, since setting it makes the grid lay out again.
        if (width > 0 && columns != getSpanCount()) {
            setSpanCount(columns);
        }
        super.onLayoutChildren(recycler, state);
    }
}
