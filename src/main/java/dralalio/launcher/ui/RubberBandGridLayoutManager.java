/*
 * The grid counterpart of the list's layout manager. scrollVerticallyBy hands each delta to the
 * rubber-band helper with this manager as the delegate, the helper calls back scrollBy for the
 * grid's own scroll, and scroll-state changes reach the helper after the grid has handled them.
 */
package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.RubberBandScrollHelper;

/** A grid of the home screen whose scrolling stretches the rubber band at the edges. */
public class RubberBandGridLayoutManager extends GridLayoutManager implements RubberBandScrollHelper.ScrollDelegate {
    public final RubberBandScrollHelper scrollHelper;

    public RubberBandGridLayoutManager(Context context, int spanCount, RubberBandScrollHelper scrollHelper) {
        super(context, spanCount);
        this.scrollHelper = scrollHelper;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollHelper.scrollBy(dy, recycler, state, this);
    }

    @Override
    public int scrollBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Calls the superclass directly, because calling this class's scrollVerticallyBy here
        // would loop back into the helper.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollHelper.onScrollStateChanged(state);
    }
}
