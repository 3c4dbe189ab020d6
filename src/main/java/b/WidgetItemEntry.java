/*
 * Wraps a widget tile as a list row that binds into a widget view holder, opens the tile's details
 * on long press, and compares rows by tile and top offset. The row's top padding is the widget
 * padding dimension plus the row's own offset, applied each time the row is bound.
 */
package b;

import android.view.View;

import app.launcher.BaseItem;
import app.launcher.BaseShortcutItem;
import app.launcher.ItemHolder;
import app.launcher.LauncherContext;
import app.launcher.LauncherUtils;
import app.launcher.ListItem;
import app.launcher.RowType;
import app.launcher.WidgetTile;
import app.launcher.WidgetViewHolder;

import dralalio.launcher.R;

import java.util.Objects;

/**
 * List entry that shows a single widget item.
 */
public final class WidgetItemEntry extends BaseItem implements ItemEntry, ListItem {
    public final WidgetTile item;
    // Extra top padding added on top of the default widget padding
    public final int topOffset;
    public final int viewType;
    public final boolean enabled;

    /**
     * The view type is always 4 and the row is always enabled, whatever tile or offset is passed.
     */
    public WidgetItemEntry(LauncherContext context, WidgetTile item, int topOffset) {
        super(context, 18, item, 412316860419L, RowType.DEFAULT_TYPE);

        this.item = item;
        this.topOffset = topOffset;

        viewType = 4;
        enabled = true;
    }

    @Override
    public BaseShortcutItem getItem() {
        return this.item;
    }

    /** A long press opens the widget's options sheet. */
    @Override
    public boolean onLongClick(ItemHolder holder, View view) {
        context.navigationController.showDetails(item, true);
        return true;
    }

    @Override
    public int getSpanX() {
        return 0;
    }

    @Override
    public int getSpanY() {
        return 0;
    }

    @Override
    public boolean isSameAs(BaseItem other) {
        // The base comparison runs first, so the identity and type checks below are reached only
        // when it passes.
        if (!super.isSameAs(other)) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (other instanceof WidgetItemEntry) {
            WidgetItemEntry o = (WidgetItemEntry) other;

            return Objects.equals(item, o.item) && topOffset == o.topOffset;
        }

        // If the base comparison passes but the other item is not a WidgetItemEntry, this throws
        // rather than returning false.
        throw new IllegalArgumentException("Failed requirement.");
    }

    @Override
    public void bindViewHolder(ItemHolder holder) {
        if (holder instanceof WidgetViewHolder) {
            // For example, if widget_padding resolves to 16 px and topOffset is 8, the top padding
            // becomes 24 px.
            int topPadding = LauncherUtils.getPixelOffset(holder.context, R.dimen.widget_padding) + topOffset;

            // setPadding is skipped when the top already matches; left, right and bottom padding
            // are kept unchanged.
            if (holder.itemView.getPaddingTop() != topPadding) {
                View v = holder.itemView;

                v.setPadding(v.getPaddingLeft(), topPadding, v.getPaddingRight(), v.getPaddingBottom());
            }

            ((WidgetViewHolder) holder).updateItem(item);
        } else {
            // A holder of any other type is rejected, so the tile is never bound to it.
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    @Override
    public String toString() {
        return new StringBuilder("WHsi(wi=").append(item).append(')').toString();
    }
}
