package app.launcher;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The "learn more" button of the data-collection sheet: opens the privacy policy, which explains
 * the collected data.
 */
public final class LearnMoreClickListener extends Lambda implements Callback {
    /**
     * super(1) sets the lambda's arity, so invoke takes one argument, the clicked view.
     */
    public LearnMoreClickListener(SelectionSheetModel.Builder builder) {
        // The builder's context may be the application's, which cannot start an activity without
        // a new task, so the clicked view's context opens the page instead.
        super(1);
    }

    @Override
    public Object invoke(Object view) {
        // The cast relies on the sheet passing the clicked View.
        PurchaseHelper.openUrl(((View) view).getContext(), "https://vendor.example/privacy");
        return Unit.INSTANCE;
    }
}
