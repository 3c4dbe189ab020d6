package app.launcher;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;

/** Tells a widget the size it is shown at, in dp, as both its smallest and largest size. */
public final class WidgetSizeUpdater implements Runnable {
    private final AppWidgetHostView view;
    private final int widthDp;
    private final int heightDp;

    public WidgetSizeUpdater(AppWidgetHostView view, int widthDp, int heightDp) {
        this.view = view;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public void run() {
        // The same size as both minimum and maximum makes the widget lay out for exactly this
        // size; the empty Bundle adds no options.
        view.updateAppWidgetSize(new Bundle(), widthDp, heightDp, widthDp, heightDp);
    }
}
