package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralalio.launcher.R;

public final class TipViewHolder extends BaseViewHolder {
    public final TextView button;

    public TipViewHolder(HolderHost adapterHost, ViewGroup viewGroup) {
        // Inflates home_tile_tip into the parent without attaching it; the trailing 2 is the
        // default-argument mask.
        this(adapterHost, ViewInflater.inflate$default(viewGroup, R.layout.home_tile_tip, false, 2));
    }

    @Override
    public String toString() {
        return "TVh{" + super.toString() + '}';
    }

    private TipViewHolder(HolderHost adapterItem, View view) {
        super(adapterItem, view, true);
        TextView textView = (TextView) view.findViewById(R.id.button);
        TextView textView2 = textView;
        // underline the button text
        textView2.setPaintFlags(textView2.getPaintFlags() | 8);
        this.button = textView;
    }
}
