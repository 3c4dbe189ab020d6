package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;

/** Holder of one row view of the launcher's lists; subclasses keep the views their rows bind. */
public class ItemHolder extends RecyclerView.ViewHolder {
    public final Context context;

    public ItemHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /** Makes the holder for a row of viewType: the widget frame for 4, the media card for 3, a plain frame bound for clicks otherwise. */
    public static final class Companion {
        private Companion() {
        }

        public static ItemHolder create(ItemViewBinder binder, ViewGroup parent, int viewType) {
            FrameLayout view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Widget rows get a long-click listener from the binder but no click listener.
            if (viewType == 4) {
                WidgetViewHolder widget = new WidgetViewHolder(binder, view);
                binder.bindLongClick(widget, view);
                return widget;
            }
            // The media card (MediaCardItem): its play/pause button takes clicks of its own.
            if (viewType == 3) {
                // attachToRoot true puts the layout inside view, so view stays the holder's
                // itemView.
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile_media, view, true);
                MediaViewHolder media = new MediaViewHolder(view);
                binder.bindClick(media, view);
                // The card and its play button each get the binder's click listener.
                binder.bindClick(media, media.playButton);
                binder.bindLongClick(media, view);
                return media;
            }
            // Every other view type, including 0 for tips, gets a plain frame.
            ItemHolder holder = new ItemHolder(view);
            binder.bindClick(holder, view);
            binder.bindLongClick(holder, view);
            return holder;
        }
    }
}
