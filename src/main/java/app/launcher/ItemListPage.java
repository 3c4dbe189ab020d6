/*
 * Base of content pages that show a list of rows. A subclass's populateItems fills displayedItems,
 * and the inner RowAdapter turns each row into a view. Attaching the page to the bus refreshes the
 * adapter, which redraws only when populateItems reports a change, while refreshIcon always
 * redraws. Rows are typed by class: AppEntry rows become icon-and-label TextViews, HeaderItem rows
 * become large title text, and any other row gets a bare View that a BaseItem row binds itself.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/** A content page of rows (spacers, headers, app entries) with a toolbar title, an icon and a floating button; pages are pushed on the content navigator. */
public abstract class ItemListPage extends BaseContentController {
    public List<Object> sectionItems = new ArrayList<>(0);
    /**
     * Only displayedItems is read by the adapter; sectionItems is filled by subclasses alongside
     * it.
     */
    public List<Object> displayedItems = new ArrayList<>(0);
    private final RowAdapter adapter = new RowAdapter();

    public ItemListPage(AppComponent appComponent, Payload payload, int[] types, boolean inverted, BaseContentController parent) {
        super(appComponent, payload, types, inverted, parent);
    }

    /** Builds sectionItems and displayedItems; returns whether the rows changed. */
    public abstract boolean populateItems();

    /** The toolbar icon's click; returns whether it was handled. */
    public boolean onPreferenceClick() {
        return false;
    }

    public void onFloatingButtonClick(FloatingActionButton button) {
    }

    public SectionTitle getSectionTitle() {
        return getTitle();
    }

    /** The icons changed: the rows are drawn again. */
    public void refreshIcon() {
        adapter.notifyDataSetChanged();
    }

    public ContentNavigator getNavigator() {
        return appComponent.contentNavigator;
    }

    public RowAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void attachToBus() {
        super.attachToBus();
        // populateItems runs each time the page is attached, so the rows are rebuilt against
        // current data before they are shown.
        adapter.refresh();
    }

    /** Shows displayedItems: app entries as icon and label (a tap launches the app, a long press opens its options), other rows as they bind themselves. */
    public final class RowAdapter extends RecyclerView.Adapter<ItemHolder> {
        /** Builds the rows again and redraws them. */
        public void refresh() {
            // When populateItems returns false, the adapter keeps its rows and nothing is redrawn.
            if (populateItems()) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return displayedItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = displayedItems.get(position);
            // Type 1 is an app entry, 2 a header and 0 anything else; onCreateViewHolder builds
            // the view from this number.
            return row instanceof AppEntry ? 1 : row instanceof HeaderItem ? 2 : 0;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = new View(parent.getContext());
            } else {
                TextView text = new TextView(parent.getContext());
                // App rows get 8dp of padding and header rows 16dp; for example, at density 2.0,
                // 8dp is 16px.
                int padding = dp(parent, viewType == 1 ? 8 : 16);
                text.setPadding(padding, padding, padding, padding);
                // A 16dp gap sits between the start icon and the label text.
                text.setCompoundDrawablePadding(dp(parent, 16));
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                if (viewType == 2) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }
                view = text;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            Object row = displayedItems.get(position);
            if (row instanceof AppEntry) {
                AppEntry entry = (AppEntry) row;
                // An entry whose icon isn't loaded yet gets it from the factory before binding;
                // the null check below still covers the case where no icon comes back.
                if (entry.getIcon() == null) {
                    AppEntry.Factory.INSTANCE.create(entry.getLauncher(), entry);
                }
                TextView text = (TextView) holder.itemView;
                text.setText(entry.getLabel());
                Drawable icon = entry.getIcon();
                if (icon != null) {
                    // setCompoundDrawablesRelative uses the drawable's own bounds, so the icon is
                    // squared to 40dp here, for example 120px at density 3.0.
                    int size = dp(text, 40);
                    icon.setBounds(0, 0, size, size);
                }
                text.setCompoundDrawablesRelative(icon, null, null, null);
                // The listener is set on every bind so that a recycled view launches the entry it
                // now shows.
                text.setOnClickListener(v -> entry.getApp().launch(entry.getLauncher(), v, holder, null));
                // A long press opens the app's options sheet.
                text.setOnLongClickListener(v -> {
                    org.koin.java.KoinJavaComponent.<AsyncTasks>get(AsyncTasks.class).showDetails(entry.getApp(), true);
                    return true;
                });
            } else if (row instanceof HeaderItem) {
                ((TextView) holder.itemView).setText(((HeaderItem) row).title);
            } else if (row instanceof BaseItem) {
                ((BaseItem) row).bindViewHolder(holder);
            }
        }
    }

    /**
     * Converts dp to pixels through the view's display metrics and truncates the float, so 40dp at
     * density 2.625 gives 105px.
     */
    private static int dp(View view, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
