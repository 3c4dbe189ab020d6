package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.chip.ChipGroup;

/** Holder of one notification row: icon, title with time, summary, body, picture, message rows and action chips. */
public class NotificationViewHolder extends ItemHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView summaryView;
    // Long bodies are measured off the main thread, which needs the AppCompat text view.
    public final AppCompatTextView bodyView;
    public final ImageView largeIconView;
    public final ViewGroup messagesContainer;
    public final ChipGroup chipGroup;

    /**
     * Every view is passed in rather than found in itemView; nothing here checks for null or that
     * the views match.
     */
    public NotificationViewHolder(View itemView, ImageView iconView, TextView titleView, TextView timeView,
            TextView summaryView, AppCompatTextView bodyView, ImageView largeIconView, ViewGroup messagesContainer,
            ChipGroup chipGroup) {
        super(itemView);
        this.iconView = iconView;
        this.titleView = titleView;
        this.timeView = timeView;
        this.summaryView = summaryView;
        this.bodyView = bodyView;
        this.largeIconView = largeIconView;
        this.messagesContainer = messagesContainer;
        this.chipGroup = chipGroup;
    }
}
