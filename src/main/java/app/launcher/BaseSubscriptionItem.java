package app.launcher;

import android.view.LayoutInflater;
import android.widget.TextView;

import dralalio.launcher.R;

/** A notice row of the Pro screen: its texts and buttons, hidden until the kind of notice binds them. */
public abstract class BaseSubscriptionItem {
    public final ItemHost host;
    public final BaseActivity activity;
    public final android.view.View itemView;
    public final TextView inlineNoteTextView;
    public final TextView primaryTextView;
    public final TextView resubscribeTextView;
    public final TextView manageTextView;
    // What a notice without a primary switch of its own reports.
    public boolean fallbackEnabled;

    public BaseSubscriptionItem(ItemHost host) {
        this.host = host;
        // The views are inflated in this activity, so they take its theme.
        this.activity = host.getActivity();
        // Inflated without a parent, so the root's layout_ attributes are dropped.
        this.itemView = LayoutInflater.from(activity).inflate(R.layout.pro_subscription_notice, null);
        this.inlineNoteTextView = itemView.findViewById(R.id.inline_note_text_view);
        this.primaryTextView = itemView.findViewById(R.id.primary_button);
        this.resubscribeTextView = itemView.findViewById(R.id.resubscribe_button);
        this.manageTextView = itemView.findViewById(R.id.manage_button);
    }

    /** Shows the notice with the manage button's label, the primary button's and the second button's. */
    public abstract void bindTexts(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3);

    public abstract boolean isPrimaryEnabled();

    public abstract boolean isDiscountVisible();

    public abstract boolean isDiscountEnabled();
}
