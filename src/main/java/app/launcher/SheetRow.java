package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a sheet list and the view holder that shows it. */
public final class SheetRow {
    /**
     * Only holds the nested types; it is never instantiated.
     */
    private SheetRow() {
    }

    /** A row: its layout, its identity and content against another row, and its sort order. */
    public interface Row {
        int getLayoutRes();

        boolean isSameContent(Object other);

        boolean isSameItem(Object other);

        /**
         * Takes Object, so each row must check the other row's type itself.
         */
        int compareTo(Object other);
    }

    public abstract static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
