/*
 * Builds a drop-down PopupWindow in code: a vertical LinearLayout with one row per item of the
 * folder's group, then one host view per widget stored under the folder's category. The group and
 * the widget tiles are looked up again on each openPopup call; only the launcher context is kept
 * between calls.
 */
package app.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import dralalio.launcher.widget.WidgetManager;

import org.koin.java.KoinJavaComponent;

/** Opens a pop-up under a folder item listing the items the folder holds, then its widgets; tapping an item launches it. */
public final class FolderPopups {
    private final LauncherContext launcherContext;

    public FolderPopups(LauncherContext launcherContext) {
        this.launcherContext = launcherContext;
    }

    public void openPopup(BaseShortcutItem folder, ItemHolder holder, View anchor) {
        Context context = anchor.getContext();
        // A null group gives no item rows, but the widgets are still added, so the pop-up may show
        // only widgets or nothing.
        ItemFolder group = launcherContext.getRepository().findGroup(folder, true);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The theme's backgroundColor attribute colours the list, with white when the theme lacks
        // it; the TypedArray is recycled right after reading.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{dralalio.launcher.R.attr.backgroundColor});
        list.setBackgroundColor(attrs.getColor(0, Color.WHITE));
        attrs.recycle();
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12dp in pixels: at density 2.0 this is 24px, used for each row's padding and its icon
        // gap.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        if (group != null) {
            for (BaseShortcutItem item : group.items) {
                TextView row = new TextView(context);
                row.setText(item.label);
                Drawable icon = item.loadIcon(context);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                row.setCompoundDrawablePadding(padding);
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(v -> {
                    // Dismissed first, so the pop-up is gone before the item launches.
                    popup.dismiss();
                    item.launch(launcherContext, v, holder, null);
                });
                list.addView(row);
            }
        }
        // Then the widgets placed in the pop-up, shown through the home activity's widget host.
        WidgetHostManager host = KoinJavaComponent.<WidgetManager>get(WidgetManager.class).getHostView();
        for (WidgetTile tile : KoinJavaComponent.<WidgetStore>get(WidgetStore.class).tilesIn(folder.id.getCategory())) {
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(tile.getAppWidgetId());
            // A tile is skipped when there is no host or the system has no provider for its widget
            // id.
            if (host != null && provider != null) {
                list.addView(host.createView(context, tile.getAppWidgetId(), provider));
            }
        }
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
