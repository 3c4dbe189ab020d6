package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Holder of a search result row: its title, subtitle and icon views. */
public class ResultViewHolder extends ItemHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public ResultViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(android.R.id.title);
        this.subtitleView = itemView.findViewById(android.R.id.summary);
        this.iconView = itemView.findViewById(android.R.id.icon);
    }
}
