package app.launcher;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one row view of the launcher's lists; subclasses keep the views their rows bind. */
public class ItemHolder extends RecyclerView.ViewHolder {
    public final Context context;

    public ItemHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }
}
