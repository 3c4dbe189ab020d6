package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.scrollbar.ScrollbarHandle;

/**
 * Animated progress of a view: the fraction its drawing reads, and the view to redraw when it
 * changes.
 */
public class ProgressView {
    public float fraction;
    public final View view;
    public RecyclerView recyclerView;

    public ProgressView(View view) {
        this.view = view;
    }

    /** Scroll progress of the home list, drawn by the scrollbar handle and updated on every scroll. */
    public ProgressView(View scrollView, ScrollbarHandle handle, HomeRecyclerController owner) {
        this(handle);
        // The handle reads fraction from this object when it draws.
        handle.progress = this;
        recyclerView = owner.getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update();
            }
        });
    }

    public int scrollRange() {
        // The distance the list can scroll: content height minus the visible part. For example,
        // range 3000 and extent 1000 give 2000.
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
    }

    public boolean canScroll() {
        // recyclerView is set only by the list constructor, so it is checked before scrollRange
        // uses it.
        return recyclerView != null && scrollRange() > 0;
    }

    /** Share of the list's content that is on screen. */
    public float visibleRatio() {
        int range = recyclerView.computeVerticalScrollRange();
        // Empty content counts as fully visible, which avoids dividing by zero.
        return range <= 0 ? 1f : (float) recyclerView.computeVerticalScrollExtent() / range;
    }

    public void update() {
        int range = scrollRange();
        // Clamped to 0..1: offset 500 of range 2000 gives 0.25. With nothing to scroll it is 0.
        fraction = range <= 0 ? 0f
                : Math.max(0f, Math.min(1f, (float) recyclerView.computeVerticalScrollOffset() / range));
        view.invalidate();
    }

    /** Scrolls the list so that its progress becomes the given fraction. */
    public void scrollTo(float target) {
        int range = scrollRange();
        // scrollBy takes a distance from the current offset. Target 0.5 of range 2000 at offset
        // 500 scrolls 500.
        recyclerView.scrollBy(0, Math.round(target * range) - recyclerView.computeVerticalScrollOffset());
    }
}
