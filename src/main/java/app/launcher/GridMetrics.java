package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home list's share of the layout measures: its paddings from the activity height and the keyboard, passed on to its listeners. */
public final class GridMetrics implements LayoutMetrics.Listener {
    public final HomeRecyclerController workspace;
    /**
     * Copy-on-write, so a listener may add or remove listeners while changed() iterates.
     */
    public final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    public int homeTopPadding;
    public int favoritesTopPadding;
    public int imeBottom;

    public GridMetrics(HomeRecyclerController workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onHeightChanged(LayoutMetrics metrics) {
        // Both paddings are copied together, so listeners never see one updated without the other.
        homeTopPadding = metrics.homeTopPadding;
        favoritesTopPadding = metrics.favoritesTopPadding;
        changed();
    }

    @Override
    public void onImeInsetChanged(LayoutMetrics metrics) {
        imeBottom = metrics.imeBottom;
        changed();
    }

    private void changed() {
        // Layout is requested before listeners run, so the list picks up the new paddings on its
        // next pass.
        workspace.getRecyclerView().requestLayout();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
