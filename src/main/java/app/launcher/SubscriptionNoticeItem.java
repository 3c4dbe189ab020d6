/*
 * Binds one of several subscription notice rows, chosen by kind, into views that come from the
 * base item. The constructor reads the yearly discount setting and eligibility only for kind 1.
 * bindTexts fills the text views and click listeners for the row. The three state methods answer
 * from the flags or from the inherited fallback.
 */
package app.launcher;

import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

/**
 * Subscription notice row; {@code kind} 0 shows the cancelled-subscription notice,
 * any other kind shows two buttons, and kind 1 also reads the yearly discount setting.
 */
public class SubscriptionNoticeItem extends BaseSubscriptionItem {
    public final int kind;
    public boolean enabled;
    public boolean showYearlyDiscount;

    public SubscriptionNoticeItem(ItemHost host, int kind) {
        super(host);
        this.kind = kind;

        // For any kind but 1 the constructor stops here, so enabled and showYearlyDiscount keep
        // their default of false.
        if (kind != KIND_YEARLY_DISCOUNT) return;
        PurchasePresenter presenter = host.getPresenter();
        Boolean preferencePresence = presenter.settings.get("show_yearly_sub_discount");
        // A missing setting counts as true. With no entry and an eligible presenter the result is
        // true, while a stored false hides the discount whatever the eligibility.
        this.showYearlyDiscount = (preferencePresence == null ? true : preferencePresence.booleanValue()) &&
                presenter.isYearlyEligible();
        this.enabled = true;
    }

    // Render different notice rows from the same item class.
    @Override
    public void bindTexts(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
        switch (this.kind) {
            case KIND_INFO: {
                TextView infoText = itemView.findViewById(R.id.info_text_view);
                infoText.setText(R.string.purchase_sub_cancelled_explanation);
                infoText.setVisibility(View.VISIBLE);

                // Kind 0 fills the explanation, a footnote led by an asterisk, a resubscribe
                // button ending in an asterisk and a manage button. The first argument is used as
                // the manage label.
                TextView inlineNote = this.inlineNoteTextView;
                inlineNote.setVisibility(View.VISIBLE);
                inlineNote.setText(activity.getString(
                        R.string.asterisk_at_the_beginning,
                        activity.getString(R.string.purchase_sub_resubscribe_explanation)
                ));

                TextView resubscribeBtn = this.resubscribeTextView;
                resubscribeBtn.setVisibility(View.VISIBLE);
                resubscribeBtn.setText(activity.getString(
                        R.string.asterisk_at_the_end,
                        activity.getString(R.string.sub_button_resubscribe)
                ));
                // The numbers given to the listeners are passed as they stand and differ between
                // the two branches.
                resubscribeBtn.setOnClickListener(new ResubscribeListener(this, 6));

                TextView manageBtn = this.manageTextView;
                manageBtn.setVisibility(View.VISIBLE);
                manageBtn.setText(charSequence);
                manageBtn.setOnClickListener(new ManageListener(this, 8));
                return;
            }
            default: {
                // Other kinds show only the primary and resubscribe views and use the second and
                // third arguments. The first argument is ignored here.
                TextView primary = this.primaryTextView;
                primary.setVisibility(View.VISIBLE);

                TextView manage = this.resubscribeTextView;
                manage.setVisibility(View.VISIBLE);
                primary.setText(charSequence2);
                manage.setText(charSequence3);
                primary.setOnClickListener(new ResubscribeListener(this, 8));
                manage.setOnClickListener(new ManageListener(this, 10));
                return;
            }
        }
    }

    @Override
    public boolean isPrimaryEnabled() {
        // Kind 0 reports its own enabled flag. Every other kind defers to the inherited
        // fallbackEnabled.
        switch (this.kind) {
            case KIND_INFO:
                return this.enabled;
            default:
                return this.fallbackEnabled;
        }
    }

    @Override
    public boolean isDiscountVisible() {
        // Only kind 1 can show the discount, and only when the constructor found the setting on
        // and the presenter eligible.
        switch (this.kind) {
            case KIND_YEARLY_DISCOUNT:
                return this.showYearlyDiscount;
            default:
                return false;
        }
    }

    @Override
    public boolean isDiscountEnabled() {
        // The flags are crossed here: kind 0 reports showYearlyDiscount and the other kinds report
        // enabled. Kind 1 therefore reports true after construction.
        switch (this.kind) {
            case KIND_INFO:
                return this.showYearlyDiscount;
            default:
                return this.enabled;
        }
    }

    private static final int KIND_INFO = 0;
    private static final int KIND_YEARLY_DISCOUNT = 1;
}
