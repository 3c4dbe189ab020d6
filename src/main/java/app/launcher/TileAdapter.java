package app.launcher;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import java.util.Collections;
import java.util.List;

/**
 * The adapter of the app-list page: shows the rows of one page (a header row, then app entries) as tiles,
 * icon above label, or as list rows, icon beside label; tapping an entry launches its item.
 */
public class TileAdapter extends RecyclerView.Adapter<ItemHolder> {
    /**
     * Any row that is not an AppEntry uses TYPE_ROW and a plain View.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_ENTRY = 1;

    private final LauncherContext launcher;
    private BaseAppList section;
    /**
     * Starts in tile mode.
     */
    private boolean tiles = true;

    public TileAdapter(LauncherContext launcher) {
        this.launcher = launcher;
    }

    /** The page whose rows are shown, or null. */
    public BaseAppList currentSection() {
        return section;
    }

    /** Shows the rows of the page as it holds them now. */
    public void show(BaseAppList section) {
        this.section = section;
        // Redraws everything; no diff is taken against the previous page.
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** Switches between tiles and list rows. */
    public void toggle() {
        tiles = !tiles;
        // Every row changes layout, so all of them are bound again.
        notifyDataSetChanged();
    }

    /** The launcher's own entry with the number (an item of id position 6). */
    public BaseShortcutItem getAppInfo(int id) {
        return launcher.getItemDatabase().getItem(new InfoId(id, 6));
    }

    private List<Object> rows() {
        // With no page the list is empty rather than failing.
        return section == null ? Collections.emptyList() : section.getItems();
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decided per row, so header rows and entries can come in any order.
        return rows().get(position) instanceof AppEntry ? TYPE_ENTRY : TYPE_ROW;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Entries are single-line text views with the icon as a compound drawable, 8 dp of padding
        // and gap.
        if (viewType == TYPE_ENTRY) {
            TextView text = new TextView(parent.getContext());
            text.setSingleLine(true);
            text.setCompoundDrawablePadding(dp(parent, 8));
            int padding = dp(parent, 8);
            text.setPadding(padding, padding, padding, padding);
            view = text;
        } else {
            // Other rows get a bare view, which their own item binds.
            view = new View(parent.getContext());
        }
        // Full width so tiles and rows fill the cell; the height follows the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Object row = rows().get(position);
        // Non-entry rows bind themselves when they are BaseItems; any other row stays empty.
        if (!(row instanceof AppEntry)) {
            if (row instanceof BaseItem) {
                ((BaseItem) row).bindViewHolder(holder);
            }
            return;
        }
        AppEntry entry = (AppEntry) row;
        TextView text = (TextView) holder.itemView;
        text.setText(entry.getLabel());
        // Tiles centre the label under the icon; list rows align it to the start beside the icon.
        text.setGravity(tiles ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        Drawable icon = entry.getIcon();
        // A compound drawable shows only with bounds set, so the icon gets a 48 dp square; a null
        // icon shows none.
        if (icon != null) {
            int size = dp(text, 48);
            icon.setBounds(0, 0, size, size);
        }
        // Relative, so in right-to-left layouts the list icon sits on the right.
        if (tiles) {
            text.setCompoundDrawablesRelative(null, icon, null, null);
        } else {
            text.setCompoundDrawablesRelative(icon, null, null, null);
        }
        // Listeners are set again on every bind, so a recycled view never launches a previous
        // entry.
        text.setOnClickListener(v -> entry.getApp().launch(launcher, v, holder, null));
        // A long press opens the app's options sheet.
        text.setOnLongClickListener(v -> {
            // Looked up through Koin on each long press.
            KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showDetails(entry.getApp(), true);
            return true;
        });
    }

    private static int dp(View view, int value) {
        // E.g. 8 dp at density 2.0 gives 16 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
