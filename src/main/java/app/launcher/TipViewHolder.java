/*
 * View holder for the home tip tile. The public constructor inflates home_tile_tip from the
 * parent. The private one looks up the button and underlines its text.
 */
package app.launcher;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralalio.launcher.R;

public final class TipViewHolder extends BaseViewHolder {
    public final TextView button;

    public TipViewHolder(HolderHost adapterHost, ViewGroup viewGroup) {
        this(adapterHost, ViewInflater.inflate$default(viewGroup, R.layout.home_tile_tip, false, 2));
    }

    @Override
    public String toString() {
        return "TVh{" + super.toString() + '}';
    }

    private TipViewHolder(HolderHost adapterHost, View view) {
        super(adapterHost, view, true);
        TextView textView = view.findViewById(R.id.button);
        // underline the button text
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.button = textView;
    }
}
