/*
 * On Android O and later, walks the widget ids held by the launcher's host, groups them by their
 * provider component, and sends each provider one explicit update broadcast listing its ids.
 */
package app.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Asks the providers of the widgets this launcher hosts to update them, as after a restart their views may be stale. */
public final class WidgetUpdater {
    private final Context context;

    public WidgetUpdater(Context context) {
        this.context = context;
    }

    public void update() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Map<ComponentName, List<Integer>> byProvider = new HashMap<>();
        // The host id WidgetHostManager uses.
        for (int id : new AppWidgetHost(context, 4354).getAppWidgetIds()) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
            // Ids the manager has no provider info for are skipped and get no broadcast.
            if (info == null) {
                continue;
            }
            // Example: ids 3 and 7 from provider A and 5 from B give two broadcasts, {3, 7} to A
            // and {5} to B.
            List<Integer> ids = byProvider.get(info.provider);
            if (ids == null) {
                ids = new ArrayList<>();
                byProvider.put(info.provider, ids);
            }
            ids.add(id);
        }
        for (Map.Entry<ComponentName, List<Integer>> entry : byProvider.entrySet()) {
            // The ids extra takes an int array, so the boxed list is copied into one.
            int[] ids = new int[entry.getValue().size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = entry.getValue().get(i);
            }
            // The set component limits each broadcast to that one provider.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(entry.getKey())
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        }
    }
}
