package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.chip.ChipGroup;

/** Holder of a notification row that expands: the notification views and the arrow that turns while expanded (may be null). */
public class ExpandableHolder extends NotificationViewHolder {
    public final View arrowView;

    public ExpandableHolder(View itemView, ImageView iconView, TextView titleView, TextView timeView,
            TextView summaryView, AppCompatTextView bodyView, ImageView largeIconView, ViewGroup messagesContainer,
            ChipGroup chipGroup, View arrowView) {
        // The notification views go to the base holder; only the arrow is kept here.
        super(itemView, iconView, titleView, timeView, summaryView, bodyView, largeIconView, messagesContainer, chipGroup);
        // This may be null, so callers must check it before turning the arrow.
        this.arrowView = arrowView;
    }
}
