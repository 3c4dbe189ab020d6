package app.launcher;

import android.content.Context;

/** A row of the search results, of view type viewType, with its stable id in the list; subclasses bind it and handle its click. */
public abstract class ResultItem implements ListItem {
    public final LauncherContext launcherContext;
    public final Context appContext;
    public final int viewType;
    public final long stableId;

    public ResultItem(LauncherContext launcherContext, int viewType, long stableId) {
        this.launcherContext = launcherContext;
        // The app context is taken from the launcher context once, for subclasses to use.
        this.appContext = launcherContext.appContext;
        this.viewType = viewType;
        this.stableId = stableId;
    }

    public abstract void bind(ItemHolder holder);

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public void bindViewHolder(ItemHolder holder) {
        // Binding goes to bind, which subclasses implement.
        bind(holder);
    }
}
