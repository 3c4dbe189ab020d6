package app.launcher;

import android.view.View;

/** A notice's subscribe button: buys the subscription again; code tells the buttons apart. */
public class ResubscribeListener implements View.OnClickListener {
    private final BaseSubscriptionItem item;
    private final int code;

    public ResubscribeListener(BaseSubscriptionItem item, int code) {
        this.item = item;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // Every button starts the same fallback purchase; code does not change the action.
        item.host.getPresenter().purchaseFallbackSku();
    }
}
