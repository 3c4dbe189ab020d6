/*
 * A vertical linear layout whose scrolls detour through the rubber-band helper. scrollVerticallyBy
 * hands each delta to the helper with this manager as the delegate, and the helper calls back
 * scrollBy to run the real linear scroll. Scroll-state changes reach the helper after the base
 * class has handled them.
 */
package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.RubberBandScrollHelper;

/** Vertical list layout of the home screen whose scrolling stretches the rubber band at the edges. */
public class HomeListLayoutManager extends LinearLayoutManager implements RubberBandScrollHelper.ScrollDelegate {
    public final RubberBandScrollHelper scrollHelper;
    /** When set, the user cannot scroll the list. */
    public boolean scrollLocked;

    public HomeListLayoutManager(Context context, RubberBandScrollHelper scrollHelper) {
        super(context, RecyclerView.VERTICAL, false);
        this.scrollHelper = scrollHelper;
    }

    @Override
    public boolean canScrollVertically() {
        // A locked list reports no vertical scrolling, so no scroll deltas reach the helper at
        // all.
        return !scrollLocked && super.canScrollVertically();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollHelper.scrollBy(dy, recycler, state, this);
    }

    @Override
    public int scrollBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollHelper.onScrollStateChanged(state);
    }
}
