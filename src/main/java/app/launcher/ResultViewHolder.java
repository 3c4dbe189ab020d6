/*
 * Holds a search result row's title, subtitle and icon views. create builds such a row in code and
 * gives its views the platform title, summary and icon ids. The constructor looks the views up by
 * those same ids, so the two must match.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Holder of a search result row: its title, subtitle and icon views. */
public class ResultViewHolder extends ItemHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    /**
     * A view is null when the row has no view with that id.
     */
    public ResultViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(android.R.id.title);
        this.subtitleView = itemView.findViewById(android.R.id.summary);
        this.iconView = itemView.findViewById(android.R.id.icon);
    }

    /** A row of the search results: icon, then title over subtitle. */
    public static ResultViewHolder create(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        icon.setId(android.R.id.icon);
        // The icon is a square whose side is the material56 dimension.
        int size = parent.getResources().getDimensionPixelSize(dralalio.launcher.R.dimen.material56);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        // Title and summary stack in a column to the right of the icon, because the row keeps
        // LinearLayout's default horizontal orientation.
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(parent.getContext());
        title.setId(android.R.id.title);
        TextView summary = new TextView(parent.getContext());
        summary.setId(android.R.id.summary);
        texts.addView(title);
        texts.addView(summary);
        row.addView(texts);
        return new ResultViewHolder(row);
    }
}
