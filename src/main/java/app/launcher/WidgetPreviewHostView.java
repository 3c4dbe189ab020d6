package app.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/** Shows a widget provider's preview layout without a bound widget; touches go to the row, not the widget. */
public final class WidgetPreviewHostView extends AppWidgetHostView {
    public WidgetPreviewHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch here keeps the preview's own views from ever receiving one.
        return true;
    }
}
