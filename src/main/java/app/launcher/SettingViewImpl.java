/*
 * Builds a settings row in code from one SettingsEntry. It sizes the row, paints a left-to-right
 * gradient from the entry's colours, adds an optional icon, then adds a column with the title and
 * an optional summary. Last it applies the enabled state. The view reads the entry only in its
 * constructor.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The view of a settings row: its icon, title and summary (the selected option's label when one is selected) over the entry's colours. */
public final class SettingViewImpl extends LinearLayout {
    public final SettingsEntry entry;

    public SettingViewImpl(ViewGroup root, ViewGroup.LayoutParams params, SettingsEntry entry) {
        super(root.getContext());
        this.entry = entry;
        Context context = getContext();
        // Only LinearLayout parameters carry a weight; other parameters keep their own sizing.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = entry.weight;
        }
        setLayoutParams(params);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        // Null colours are skipped. For example, a start and an end colour give a two-stop
        // gradient.
        List<Integer> colors = new ArrayList<>(3);
        for (ColorRes color : new ColorRes[]{entry.startColor, entry.midColor, entry.endColor}) {
            if (color != null) {
                colors.add(color.resolve(context));
            }
        }
        // GradientDrawable needs at least two colours, so a lone colour is repeated, giving a flat
        // fill.
        if (colors.size() == 1) {
            colors.add(colors.get(0));
        }
        // With no colours the row keeps its default background.
        if (!colors.isEmpty()) {
            int[] gradient = new int[colors.size()];
            for (int i = 0; i < gradient.length; i++) {
                gradient[i] = colors.get(i);
            }
            setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient));
        }

        // Without a URI there is no icon and no gap, so the texts start at the padding.
        if (entry.icon != null && entry.icon.uri != null) {
            ImageView icon = new ImageView(context);
            icon.setImageURI(Uri.parse(entry.icon.uri));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
            iconParams.setMarginEnd(padding);
            addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Explicit title text wins over titleRes; a titleRes of zero leaves the title empty.
        title.setText(entry.title != null ? entry.title : entry.titleRes != 0 ? context.getText(entry.titleRes) : null);
        texts.addView(title);
        // The selected option's label takes precedence over summaryRes; with neither, no summary
        // view is added.
        CharSequence summary = entry.selected != null && entry.selected.labelRes != 0 ? context.getText(entry.selected.labelRes)
                : entry.summaryRes != 0 ? context.getText(entry.summaryRes) : null;
        if (summary != null) {
            TextView summaryView = new TextView(context);
            summaryView.setText(summary);
            texts.addView(summaryView);
        }
        // Zero width with weight 1 gives the texts all the width left after the icon.
        addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        setEnabled(entry.enabled);
        // Disabled rows are also drawn at half opacity.
        setAlpha(entry.enabled ? 1f : 0.5f);
    }

    /**
     * Converts dp to pixels by display density, truncating; for example, 16 dp at density 2.0
     * gives 32 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
